/*
 * Shows the shop passed in the "shop" extra: its name, its address, and its longitude and latitude
 * as text in the mapview view. gohome_btn just finishes the screen.
 */
package com.hr.e_business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.ShopEntity;
import com.dalnerio.client.R;

/**
 * Shop position from the "shop" extra. No map renderer is available here, so the mapview id is
 * a plain TextView standing in for the map and shows the coordinates.
 */
public class MapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		titleView.setText("商家位置");
		ShopEntity shop = (ShopEntity) getIntent().getSerializableExtra("shop");
		// Without a shop, these views keep their layout contents, but the back button below is
		// still wired.
		if (shop != null) {
			((TextView) findViewById(R.id.tv_name)).setText(shop.getShopName());
			((TextView) findViewById(R.id.addr)).setText(shop.getAddress());
			((TextView) findViewById(R.id.mapview)).setText("经度：" + shop.getLongitude() + "  纬度：" + shop.getLatitude());
		}
		findViewById(R.id.gohome_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
