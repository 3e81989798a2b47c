// Stand-in for xUtils' RequestParams: a small working replacement written from its callers.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private StringBuilder query = new StringBuilder();
	private StringBuilder body = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	/** The query parameters, URL-encoded as name=value&... */
	public String getQueryString() {
		return query.toString();
	}

	/** The body parameters, URL-encoded as name=value&... */
	public String getBodyString() {
		return body.toString();
	}

	// A null value leaves the parameter out.
	private static void add(StringBuilder sb, String name, String value) {
		if (value == null) {
			return;
		}
		if (sb.length() > 0) {
			sb.append('&');
		}
		try {
			sb.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
