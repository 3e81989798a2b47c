/*
 * Slides a small red dot from one view to another over the whole window, then removes it.
 */
package com.hr.e_business.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class AbAnimationUtils {

	// 加入购物车动画: 小圆点从 startView 飞到 endView
	public static void addCartAnim(Activity activity, View startView, View endView) {
		// A null endView skips the effect; startView must not be null.
		if (endView == null) {
			return;
		}
		int[] start = new int[2];
		int[] end = new int[2];
		startView.getLocationInWindow(start);
		endView.getLocationInWindow(end);
		// Both positions are window coordinates and the dot is added to the decor view, so margins
		// and translation share one frame; e.g. start (100, 800) and end (600, 200) make a move of
		// (500, -600) px in 500 ms.
		final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		final View dot = new View(activity);
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(Color.RED);
		dot.setBackgroundDrawable(d);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(30, 30);
		lp.leftMargin = start[0];
		lp.topMargin = start[1];
		root.addView(dot, lp);
		TranslateAnimation anim = new TranslateAnimation(0, end[0] - start[0], 0, end[1] - start[1]);
		anim.setDuration(500);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal is posted so the dot leaves its parent after the current draw pass, not
				// from inside the animation callback.
				root.post(new Runnable() {
					@Override
					public void run() {
						root.removeView(dot);
					}
				});
			}
		});
		dot.startAnimation(anim);
	}
}
