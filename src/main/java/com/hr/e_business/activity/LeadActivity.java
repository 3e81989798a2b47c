/*
 * Pages through the PopItem list in the "data" extra, one picture per page loaded through bitmap.
 * Tapping close opens MainActivity and finishes this screen. LeadActivity2 uses the same
 * activity_lead layout but shows gohome_btn instead; here only close is made visible.
 */
package com.hr.e_business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.PopItem;
import com.dalnerio.client.R;

import java.util.ArrayList;

/**
 * 启动广告页: the PopItem pictures of the "data" extra.
 */
public class LeadActivity extends BaseActivity {
	private ArrayList<PopItem> popList;

	{
		// This is set in an instance initializer, so the flag is already false before onCreate
		// runs.
		isTemplate = false;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		// This is an unchecked cast, so the extra must be an ArrayList of PopItem. It must also be
		// present, because getCount reads popList's size.
		popList = (ArrayList<PopItem>) getIntent().getSerializableExtra("data");
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return popList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(LeadActivity.this);
				// FIT_XY stretches each picture to fill the whole page, whatever its aspect ratio.
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				bitmap.display(image, popList.get(position).picture);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		View close = findViewById(R.id.close);
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LeadActivity.this, MainActivity.class));
				// finish removes this screen from the back stack, so pressing Back in MainActivity
				// does not return here.
				finish();
			}
		});
	}
}
