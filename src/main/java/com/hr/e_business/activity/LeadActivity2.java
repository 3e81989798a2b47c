/*
 * A first-run guide that pages through three bundled drawables in the order l1, l2, l3. It reuses
 * the activity_lead layout and makes gohome_btn visible. Tapping that button opens MainActivity
 * and finishes the guide.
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
import com.dalnerio.client.R;

/**
 * 首次启动引导页
 */
public class LeadActivity2 extends BaseActivity {
	/**
	 * The page count and order come only from this array, so adding a drawable here adds a page.
	 */
	private int[] pages = { R.drawable.l1, R.drawable.l2, R.drawable.l3 };

	{
		// This is set in an instance initializer, so the flag is already false before onCreate
		// runs.
		isTemplate = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(LeadActivity2.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				// Position maps one-to-one onto the array: position 0 shows l1 and position 2
				// shows l3.
				image.setImageResource(pages[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		View gohome = findViewById(R.id.gohome_btn);
		gohome.setVisibility(View.VISIBLE);
		gohome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LeadActivity2.this, MainActivity.class));
				// Finishing keeps the guide out of the back stack behind MainActivity.
				finish();
			}
		});
	}
}
