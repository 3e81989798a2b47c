/*
 * Horizontal strip of text tabs for a ViewPager: setViewPager builds one tab per page and selects
 * the pager's current page, and setCurrentItem moves the pager, recolors the tabs and scrolls the
 * chosen one to the middle.
 */
package com.hr.e_business.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

// ViewPager 的标签栏, 标题取自 adapter 的 getPageTitle
public class TabPageIndicator extends HorizontalScrollView {

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout);
	}

	/**
	 * The pager's adapter must be set first; calling again rebuilds all tabs.
	 */
	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
		mTabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(30, 20, 30, 20);
			tab.setTextSize(16);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab);
		}
		setCurrentItem(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		// setViewPager must run first, since the pager reference is null before it.
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setTextColor(i == item ? Color.parseColor("#1E6FC0") : Color.parseColor("#666666"));
			if (i == item) {
				// Centers the tab: e.g. left 400, strip width 600 and tab width 100 give a scroll
				// of 400 - 250 = 150.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}
}
