/*
 * Shared settings: the external-storage root read at class load, a download subfolder under it,
 * and the page size as a request string.
 */
package com.hr.e_business.utils;

import android.os.Environment;

public class AbAppConfig {

	// 下载目录
	public static String SAVE_ROOT = Environment.getExternalStorageDirectory().getPath();
	public static String DOWNLOAD_ROOT_DIR = "/e_business/download";
	// 每页条数
	public static String PAGESIZE = "10";
}
