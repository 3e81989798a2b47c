/*
 * Lazily creates one shared BitmapUtils bound to the application context, so it outlives any
 * single activity without holding one.
 */
package com.hr.e_business.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class xUtilsImageLoader {

	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getInstence(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
