// Plain stand-in for the Baidu location SDK's listener type (the stand-in client never calls it).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
