/*
 * Downloads one URL into a folder on a new background thread and reports the saved path to the
 * given Handler, which runs the reply on its own thread.
 */
package com.hr.e_business.utils;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 文件下载, 完成后发送 what=2000, obj=文件路径
public class XUtilsHelper {

	private String url;
	private Handler handler;

	public XUtilsHelper(Context context, String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	public void downloadFile(final String dirPath) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The file name is everything after the last slash, e.g. a URL ending in
					// /app.apk saves dirPath/app.apk; missing folders are created first.
					File file = new File(dirPath, url.substring(url.lastIndexOf('/') + 1));
					file.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					conn.disconnect();
					handler.sendMessage(handler.obtainMessage(2000, file.getPath()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
