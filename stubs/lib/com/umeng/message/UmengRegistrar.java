// Plain stand-in for Umeng push's registrar: no id is ever registered.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	/**
	 * Always null here, unlike Umeng once the device is registered.
	 */
	public static String getRegistrationId(Context context) {
		return null;
	}
}
