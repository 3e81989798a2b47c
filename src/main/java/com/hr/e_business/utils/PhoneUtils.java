/*
 * Device info snapshot: Build values taken at construction, plus telephony IDs added by
 * getPhoneInfo.
 */
package com.hr.e_business.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

// 手机信息
public class PhoneUtils {

	public String mSysVersion = Build.VERSION.RELEASE;
	public String mModelName = Build.MODEL;
	public String mManufacturerName = Build.MANUFACTURER;
	public String mIMEI = "";
	public String mIMSI = "";

	public static PhoneUtils getPhoneInfo(Context context) {
		PhoneUtils info = new PhoneUtils();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If the first call throws, both IDs stay empty; if only the second throws, IMEI is
			// set and IMSI stays empty.
			info.mIMEI = tm.getDeviceId();
			info.mIMSI = tm.getSubscriberId();
		} catch (Exception e) {
			// 无权限时保持为空
		}
		return info;
	}
}
