/*
 * Small string helpers for number display and null-or-empty checks.
 */
package com.hr.e_business.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TextUtil {

	// 最多保留两位小数
	public static String get2Double(double value) {
		// US symbols force a dot separator and trailing zeros drop, e.g. 2.0 gives "2", 3.50 gives
		// "3.5", and 1.125 rounds half-even to "1.12".
		return new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US)).format(value);
	}

	public static boolean stringIsNull(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean stringIsNotNull(String s) {
		return !stringIsNull(s);
	}
}
