// Stand-in for the ConvenientBanner library: a small working replacement written from its
// callers. A ViewPager with a row of indicator dots at the bottom that turns pages on a timer.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

	public enum Transformer {
		AccordionTransformer
	}

	private ViewPager viewPager;
	private LinearLayout pointRow;
	private int[] indicatorRes;
	private List<T> datas = new ArrayList<T>();
	private long interval;

	private Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (datas.size() > 0) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
			}
			postDelayed(this, interval);
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pointRow = new LinearLayout(context);
		addView(pointRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoints();
			}
		});
	}

	/** The pages are made from a copy of data, so later changes to the caller's list need a new setPages. */
	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
		datas = new ArrayList<T>(data);
		viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
		showPoints();
		return this;
	}

	/** res: {unselected drawable, selected drawable}, one dot per page. */
	public ConvenientBanner setPageIndicator(int[] res) {
		indicatorRes = res;
		showPoints();
		return this;
	}

	public ConvenientBanner setPageTransformer(Transformer transformer) {
		// Accordion: each page folds towards its outer edge as it leaves.
		viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				page.setPivotX(position < 0 ? 0 : page.getWidth());
				page.setScaleX(position < 0 ? 1f + position : 1f - position);
			}
		});
		return this;
	}

	public void startTurning(long interval) {
		this.interval = interval;
		removeCallbacks(turn);
		postDelayed(turn, interval);
	}

	public void stopTurning() {
		removeCallbacks(turn);
	}

	private void showPoints() {
		pointRow.removeAllViews();
		if (indicatorRes == null) {
			return;
		}
		for (int i = 0; i < datas.size(); i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(5, 0, 5, 10);
			point.setImageResource(indicatorRes[i == viewPager.getCurrentItem() ? 1 : 0]);
			pointRow.addView(point);
		}
	}
}
