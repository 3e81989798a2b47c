/*
 * Static front for one private preference file; init must run first, since every other method uses
 * sp, which is null until then.
 */
package com.hr.e_business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hr.e_business.net.MyRestClient;

public class Myshared {

	public static String ICON = "icon";
	public static String RANK = "rank";

	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences("e_business", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public static void saveData(String key, String value) {
		// commit writes synchronously, so the value is stored when the call returns.
		sp.edit().putString(key, value).commit();
	}

	public static void saveData(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public static void saveData(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static void removeData(String key) {
		sp.edit().remove(key).commit();
	}

	public static String getUserId() {
		return getString("userid", "");
	}

	public static String getToken() {
		return getString("token", "");
	}

	public static boolean isLogin() {
		// Logged in means a non-empty stored user id; the empty default makes a fresh install read
		// as logged out.
		return getUserId().length() > 0;
	}

	// 退出登录
	public static void logOut() {
		// One edit drops user id, token and rank together; the icon entry is kept.
		sp.edit().remove("userid").remove("token").remove(RANK).commit();
		// 会话 cookie 也丢掉, 服务器不再按上一个用户回答
		MyRestClient.clearCookies();
	}
}
