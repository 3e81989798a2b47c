/*
 * Shows the layout activity_tttt inside the BaseActivity frame; opened from RegisteredActivity's
 * agreement label.
 */
package com.hr.e_business.activity.mycenter;

import android.os.Bundle;

import com.hr.e_business.base.BaseActivity;
import com.dalnerio.client.R;

public class TActity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tttt);
	}
	
}
