/*
 * Sets up process-wide state at app start. Myshared is initialised first, because the location
 * listener registered next writes each received fix into it under the string keys "lon" and "lat".
 * buyCartList is a static list, so every screen in the process shares the same cart contents.
 */
package com.hr;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.hr.e_business.bean.Productlist;
import com.hr.e_business.utils.Myshared;

import java.util.ArrayList;

public class EApplication extends Application {

	public LocationClient mLocationClient;
	// 购物车
	public static ArrayList<Productlist> buyCartList = new ArrayList<Productlist>();

	@Override
	public void onCreate() {
		super.onCreate();
		Myshared.init(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is skipped, so the stored "lon" and "lat" keep their previous values.
				if (location == null) {
					return;
				}
				Myshared.saveData("lon", location.getLongitude() + "");
				Myshared.saveData("lat", location.getLatitude() + "");
			}
		});
	}
}
