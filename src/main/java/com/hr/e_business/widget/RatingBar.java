/*
 * A horizontal row of five star images: tapping the nth star lights stars 1 to n and reports n to
 * the optional listener. setStar repaints by child position, so it relies on the constructor
 * having added exactly these five ImageViews in order.
 */
package com.hr.e_business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

// 星级评分条, 5颗星, 点击第n颗星评为n星
public class RatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		void onRatingChange(int RatingCount);
	}

	private OnRatingChangeListener onRatingChangeListener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 5; i++) {
			// The loop index cannot be captured by the anonymous listener, so each star gets its
			// own final 1-based count.
			final int star = i + 1;
			ImageView iv = new ImageView(context);
			iv.setImageResource(android.R.drawable.star_big_off);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setStar(star);
					if (onRatingChangeListener != null) {
						onRatingChangeListener.onRatingChange(star);
					}
				}
			});
			addView(iv);
		}
	}

	public void setStar(int stars) {
		// Child i lights when i < stars. For example, setStar(3) lights indices 0 to 2 and clears
		// 3 and 4; a value of 0 or less clears all, and 5 or more lights all.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < stars ? android.R.drawable.star_big_on
					: android.R.drawable.star_big_off);
		}
	}

	public void setmClickable(boolean clickable) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setClickable(clickable);
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		onRatingChangeListener = listener;
	}
}
