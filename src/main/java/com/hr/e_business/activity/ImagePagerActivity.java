/*
 * A full-screen pager over the image URLs in the "image_urls" extra. It opens at the "image_index"
 * extra and keeps a "position/total" indicator in step with the page shown. Each page inflates
 * image_detail_fragment and loads its URL through the inherited bitmap loader. A page's view is
 * removed from the container when the pager drops it.
 */
package com.hr.e_business.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.dalnerio.client.R;

import java.util.ArrayList;

/**
 * 图片浏览: extras "image_index" and "image_urls".
 */
public class ImagePagerActivity extends BaseActivity {
	private ArrayList<String> urls;
	private TextView indicator;

	{
		// This is set in an instance initializer, so the flag is already false before onCreate
		// runs.
		isTemplate = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayListExtra("image_urls");
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the inflated view itself, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
				bitmap.display((ImageView) page.findViewById(R.id.image), urls.get(position));
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions start at zero, so on the first of three pages the indicator reads
				// "1/3".
				indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// The indicator is set directly for the opening page, because moving to page 0 of a new
		// pager changes nothing and fires no selection callback; for example, index 2 of 5 shows
		// "3/5".
		indicator.setText((index + 1) + "/" + urls.size());
	}
}
