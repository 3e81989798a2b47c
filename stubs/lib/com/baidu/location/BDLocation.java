// Plain stand-in for the Baidu location SDK's BDLocation: a position (never produced here).
package com.baidu.location;

public class BDLocation {

	private double longitude;
	private double latitude;

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
