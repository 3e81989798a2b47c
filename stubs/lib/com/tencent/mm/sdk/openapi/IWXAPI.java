// Plain stand-in for the WeChat SDK's IWXAPI (a billing service; see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/**
	 * Only these two methods exist here, and sendReq takes a PayReq, not the SDK's BaseReq.
	 */
	boolean sendReq(PayReq req);
}
