/*
 * Always swaps the height spec for AT_MOST with a huge bound, even under an exact parent height,
 * so every row is measured and none scroll.
 */
package com.hr.e_business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// 按内容全高度显示的GridView
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
