// Plain stand-in for the Baidu location SDK's LocationClient: it takes the options, the listener
// and start(), and reports no position, so the listener is never called.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}
}
