/*
 * Overrides measurement only; scrolling and adapters behave as in ListView.
 */
package com.hr.e_business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// 放在可滚动容器中时按内容全高度显示, 否则与ListView相同
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// AT_MOST with a huge bound makes ListView measure every row; shifting by 2 keeps the
			// size inside the 30 bits a MeasureSpec leaves beside its mode.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
