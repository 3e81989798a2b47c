/*
 * Holds one banner entry read from an org.json object; the constructor copies six values by key,
 * and a missing key gives a default value instead of throwing.
 */
package com.hr.e_business.bean;

import org.json.JSONObject;

public class Banner2 {

    public Banner2(JSONObject object) {
        picture = object.optString("picture");
        order1 = object.optInt("order1");
        id = object.optString("id");
        title = object.optString("title");
        desc1 = object.optString("desc1");
        link = object.optString("link");
    }

    public String picture;
    public int order1;
    public String id;
    public String title;
    public String desc1;
    public String link;
}
