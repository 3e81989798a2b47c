/*
 * Sends GET and POST requests through one shared xUtils HttpUtils built on first use, with
 * 10-second timeouts, UTF-8 response text and a preferences-backed cookie store that keeps the
 * session between requests. Relative endpoint names are prefixed with ServerUrl.BASE_URL. Each
 * request is logged after it is queued.
 */
package com.hr.e_business.net;

import android.content.Context;

import com.hr.e_business.utils.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

public class MyRestClient {

	/**
	 * Static, so every MyRestClient instance and ClientHelper sends through the same client and
	 * cookies.
	 */
	private static HttpUtils client;
	private static PreferencesCookieStore cookieStore;
	private static String TAG = "MyRestClient";
	Context context;

	public MyRestClient(Context context) {
		this.context = context;
		client = getInstence(context);
	}

	/**
	 * Lazily builds the client once; the context is used only on that first call. Cookies
	 * persisted from an earlier run are cleared, so every process starts without a session.
	 */
	public synchronized static HttpUtils getInstence(Context context) {
		if (client == null) {
			client = new HttpUtils(1000 * 10);
			client.configSoTimeout(1000 * 10);
			client.configResponseTextCharset("UTF-8");
			cookieStore = new PreferencesCookieStore(
					context);
			cookieStore.clear();
			client.configCookieStore(cookieStore);
		}
		return client;
	}

	/** Drops the session cookies the client keeps (on logout). */
	public static void clearCookies() {
		// Does nothing before the client has first been built.
		if (cookieStore != null) {
			cookieStore.clear();
		}
	}

	public void get(String url, RequestParams params,
			RequestCallBack<String> responseHandler) {
		// The send is asynchronous; the log line runs right after queuing, before any response.
		client.send(HttpRequest.HttpMethod.GET, getAbsoluteUrl(url), params,
				responseHandler);
		MyLog.i(TAG, getAbsoluteUrl(url) + "?" + MyLog.getStringParams2(params));
	}

	public void Post(String url, RequestParams params,
			RequestCallBack<String> responseHandler) {
		client.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl(url), params,
				responseHandler);
		MyLog.i(TAG, getAbsoluteUrl(url) + "?" + MyLog.getStringParams(params));
	}

	// 将url地址选择性的融合成完整的url地址
	private static String getAbsoluteUrl(String relativeUrl) {
		// Only the exact payment prepay URL, already absolute, passes through unchanged; every
		// other value is appended to BASE_URL, so "login.action" becomes BASE_URL +
		// "login.action". A null url throws NullPointerException at equals.
		return (!(relativeUrl.equals(ServerUrl.PERSONALTAILOR_PREPAYPERSONALTAILOR))) ? ServerUrl.BASE_URL
				+ relativeUrl
				: relativeUrl;
	}
}
