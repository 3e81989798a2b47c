// Stand-in for xUtils' ResponseInfo: a small working replacement written from its callers.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	/**
	 * The xUtils class also carries the status code and headers.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
