// Plain stand-in for Umeng push: does nothing and registers no id.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void enable() {
	}

	/**
	 * Both enables are empty, so the callback never runs, unlike Umeng.
	 */
	public void enable(IUmengRegisterCallback callback) {
	}
}
