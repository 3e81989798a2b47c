/*
 * Thin logging wrapper plus accessors that render xUtils request parameters as text.
 */
package com.hr.e_business.utils;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

public class MyLog {

	public static void i(String tag, String msg) {
		// String.valueOf turns a null tag or message into the text null.
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	// post 参数
	public static String getStringParams(RequestParams params) {
		return params.getBodyString();
	}

	// get 参数
	public static String getStringParams2(RequestParams params) {
		return params.getQueryString();
	}
}
