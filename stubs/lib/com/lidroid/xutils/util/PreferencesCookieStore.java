// Stand-in for xUtils' PreferencesCookieStore: a small working replacement written from its
// callers. Keeps cookie name=value pairs in SharedPreferences.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferencesCookieStore {

	private SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
	}

	public void clear() {
		prefs.edit().clear().commit();
	}

	/** Stores the name=value pair of one Set-Cookie header. */
	public void addCookie(String setCookie) {
		// Keeps only name=value and drops domain, path and expiry, which the xUtils store keeps
		// with each cookie.
		String pair = setCookie.split(";")[0];
		int i = pair.indexOf('=');
		if (i > 0) {
			prefs.edit().putString(pair.substring(0, i).trim(), pair.substring(i + 1).trim()).commit();
		}
	}

	/** The stored cookies as a Cookie header value ("" when none). */
	public String getCookieHeader() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
