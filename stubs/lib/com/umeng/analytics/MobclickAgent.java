// Plain stand-in for Umeng analytics: does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Both hooks are empty here; Umeng records session start and end.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
