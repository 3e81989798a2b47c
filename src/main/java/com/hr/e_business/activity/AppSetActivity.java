/*
 * A settings screen whose only action, the check_upadate view, asks UmengUpdateAgent to check for
 * an app update.
 */
package com.hr.e_business.activity;

import android.os.Bundle;
import android.view.View;

import com.hr.e_business.base.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.dalnerio.client.R;

/**
 * 系统设置
 */
public class AppSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		titleView.setText("系统设置");
		findViewById(R.id.check_upadate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengUpdateAgent.update(AppSetActivity.this);
			}
		});
	}
}
