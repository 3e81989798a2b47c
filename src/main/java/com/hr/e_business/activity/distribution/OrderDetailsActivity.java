/*
 * Shows the order detail layout under the title 订单详情 with the right title icon hidden; it loads no
 * data and has no logic of its own.
 */
package com.hr.e_business.activity.distribution;

import android.os.Bundle;
import android.view.View;

import com.hr.e_business.base.BaseActivity;
import com.dalnerio.client.R;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("订单详情");
		titleIvRight.setVisibility(View.GONE);
		setContentView(R.layout.activity_order_detail);
	}
}
