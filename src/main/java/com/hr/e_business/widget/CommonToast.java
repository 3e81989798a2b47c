/*
 * Static shortcuts that show a toast with the given text for the short or long system duration; no
 * instance is needed to call them.
 */
package com.hr.e_business.widget;

import android.content.Context;
import android.widget.Toast;

public class CommonToast {

	public CommonToast(Context context) {
	}

	public static void showShortToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
