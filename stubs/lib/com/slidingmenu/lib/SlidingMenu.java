// Stand-in for the SlidingMenu library: a small working replacement written from its callers.
// The menu is an overlay on the left of the activity's content, shown and hidden by toggle() and
// closed by a tap on the content beside it; there are no drag gestures, shadow or fade.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;

	private int behindOffset;
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(GONE);
		// A tap on the content beside the open menu closes it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/**
	 * The mode is ignored and the menu is always on the left, while the library can also place it
	 * on the right or on both sides.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int res) {
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setFadeDegree(float degree) {
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout with the context given to the constructor. */
	public void setMenu(int layoutRes) {
		removeAllViews();
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		// Touches on the menu do not reach the content below it, nor close it.
		menu.setClickable(true);
		addView(menu, new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels
				- behindOffset, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public View getMenu() {
		return menu;
	}

	public void toggle() {
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	public void addIgnoredView(View v) {
	}
}
