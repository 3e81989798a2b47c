// Stand-in for xUtils' HttpException: a small working replacement written from its callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}
}
