// Stand-in for xUtils' HttpUtils: a small working replacement written from its callers.
// Each request runs on its own thread over HttpURLConnection; the callback runs on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpUtils {

	private int connTimeout;
	private int soTimeout = 15000;
	private String charset = "UTF-8";
	private PreferencesCookieStore cookieStore;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public HttpUtils configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
		return this;
	}

	public HttpUtils configResponseTextCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public HttpUtils configCookieStore(PreferencesCookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	/**
	 * Returns nothing and starts a new thread per call, while xUtils returns an HttpHandler that
	 * can cancel the request.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final ResponseInfo<String> info = new ResponseInfo<String>(request(
							method == HttpRequest.HttpMethod.POST, url, params));
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.toString()), e.toString());
						}
					});
				}
			}
		}.start();
	}

	private String request(boolean post, String url, RequestParams params) throws IOException {
		if (params != null && params.getQueryString().length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + params.getQueryString();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(soTimeout);
			if (cookieStore != null && cookieStore.getCookieHeader().length() > 0) {
				conn.setRequestProperty("Cookie", cookieStore.getCookieHeader());
			}
			if (post) {
				byte[] body = (params == null ? "" : params.getBodyString()).getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (cookieStore != null) {
				for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
					if ("Set-Cookie".equalsIgnoreCase(e.getKey())) {
						for (String c : e.getValue()) {
							cookieStore.addCookie(c);
						}
					}
				}
			}
			if (code >= 300) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}
}
