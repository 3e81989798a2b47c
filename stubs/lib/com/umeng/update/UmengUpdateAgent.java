// Plain stand-in for the Umeng update service: does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * Empty here; Umeng checks for a newer app version.
	 */
	public static void update(Context context) {
	}
}
