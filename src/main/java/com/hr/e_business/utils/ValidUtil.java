/*
 * Validators for a phone number and a password, each testing emptiness before format.
 */
package com.hr.e_business.utils;

// 输入校验, 返回错误提示, 通过时返回""
public class ValidUtil {

	public static String validPhone(String phone) {
		if (TextUtil.stringIsNull(phone)) {
			return "请输入手机号码";
		}
		// Accepts exactly 11 digits starting with 1, since matches tests the whole string.
		if (!phone.matches("1\\d{10}")) {
			return "请输入正确的手机号码";
		}
		return "";
	}

	public static String validPassword(String pwd) {
		if (TextUtil.stringIsNull(pwd)) {
			return "请输入密码";
		}
		// Length 6 to 16 inclusive; any characters pass.
		if (pwd.length() < 6 || pwd.length() > 16) {
			return "密码长度为6-16位";
		}
		return "";
	}
}
