/*
 * Built directly from a JSONObject; optString leaves picture or link as an empty string when that
 * key is absent.
 */
package com.hr.e_business.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 启动广告页：图片地址和链接
 */
public class PopItem implements Serializable {

	public PopItem(JSONObject object) {
		picture = object.optString("picture");
		link = object.optString("link");
	}

	public String picture;
	public String link;
}
