/*
 * Construction adds the hidden block to the decor view; it shows only after
 * setStatusBarTintEnabled(true), and its color comes from setStatusBarTintResource.
 */
package com.hr.e_business.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

// 状态栏着色: 在透明状态栏下面放一个色块, 高度取窗口实际给出的顶部 inset (没有则为 0)
public class SystemBarTintManager {

	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// 20 之前没有 inset 回调, 按状态栏高度
		int height = Build.VERSION.SDK_INT < 20 && id > 0 ? res.getDimensionPixelSize(id) : 0;
		mStatusBarTintView = new View(activity);
		mStatusBarTintView.setVisibility(View.GONE);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.addView(mStatusBarTintView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		// This replaces any insets listener already on the decor view, since a view keeps only
		// one.
		if (Build.VERSION.SDK_INT >= 20) {
			decor.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					// Each insets pass copies the top inset, e.g. 72 px, into the height; the
					// decor's own handling still runs on the same insets.
					mStatusBarTintView.getLayoutParams().height = insets.getSystemWindowInsetTop();
					mStatusBarTintView.requestLayout();
					return v.onApplyWindowInsets(insets);
				}
			});
		}
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
