/*
 * Wraps one list: the first inflated child becomes the target between an added header and footer;
 * touch handling fixes a direction once per gesture and, on release, shows the matching indicator
 * and calls its listener, which must later call the matching finish method to hide it.
 */
package com.hr.e_business.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载. 包裹一个列表: 列表在顶部时向下拖动触发刷新, 在底部时向上拖动触发加载.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private HeaderView mHeaderView;
	private FooterView mFooterView;
	private View mTarget;
	private boolean mPullRefreshEnable = true;
	private boolean mLoadMoreEnable = true;
	private int mTouchSlop;
	private float mDownY;
	/**
	 * Direction chosen for the current gesture: 0 while undecided, else PULL_DOWN or PULL_UP.
	 */
	private int mPull;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new HeaderView(context, "正在刷新...");
		mFooterView = new FooterView(context, "正在加载...");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 列表占据头部和底部之外的高度
		mTarget = getChildAt(0);
		LayoutParams lp = (LayoutParams) mTarget.getLayoutParams();
		lp.height = 0;
		lp.weight = 1;
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	// 按手指移动方向判断本次拖动是否可以刷新或加载
	private int pullOf(float y) {
		float dy = y - mDownY;
		// Beyond the touch slop and only when the list is already at its top; e.g. with a slop of
		// 16 px, down at y 100 and a move to 120 give dy 20, a pull down.
		if (dy > mTouchSlop && mPullRefreshEnable && !mTarget.canScrollVertically(-1)) {
			return PULL_DOWN;
		}
		// Upward counterpart, allowed only when the list is already at its bottom.
		if (dy < -mTouchSlop && mLoadMoreEnable && !mTarget.canScrollVertically(1)) {
			return PULL_UP;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			mPull = pullOf(ev.getY());
		}
		// Once a direction is found, returning true takes the rest of the gesture from the list,
		// which receives a cancel, and later events go to onTouchEvent.
		return mPull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A direction, once set, is kept for the rest of the gesture even if the finger turns
			// back.
			if (mPull == 0) {
				mPull = pullOf(ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
			// A gesture that never got past the slop during moves is judged once more at its final
			// position.
			if (mPull == 0) {
				mPull = pullOf(ev.getY());
			}
			if (mPull == PULL_DOWN) {
				headerRefreshing();
			} else if (mPull == PULL_UP) {
				footerLoading();
			}
			mPull = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			mPull = 0;
			break;
		}
		// Always consumes, so events keep arriving here after a down that no child took.
		return true;
	}

	private void headerRefreshing() {
		// Shown before the callback so a listener that finishes at once can hide it again.
		mHeaderView.setVisibility(VISIBLE);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		mFooterView.setVisibility(VISIBLE);
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}

	public void onHeaderRefreshFinish() {
		mHeaderView.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		mFooterView.setVisibility(GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	public HeaderView getHeaderView() {
		return mHeaderView;
	}

	public FooterView getFooterView() {
		return mFooterView;
	}

	// 头部: 进度条和文字, 刷新时显示
	public static class HeaderView extends LinearLayout {

		ProgressBar mProgressBar;

		public HeaderView(Context context, String text) {
			super(context);
			setGravity(Gravity.CENTER);
			setPadding(0, 20, 0, 20);
			// Starts hidden; only a refresh or load shows it.
			setVisibility(GONE);
			mProgressBar = new ProgressBar(context);
			addView(mProgressBar, new LayoutParams(60, 60));
			TextView tv = new TextView(context);
			tv.setText(text);
			tv.setPadding(20, 0, 0, 0);
			addView(tv);
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			mProgressBar.setIndeterminateDrawable(drawable);
		}
	}

	// 底部: 进度条和文字, 加载时显示
	public static class FooterView extends HeaderView {

		public FooterView(Context context, String text) {
			super(context, text);
		}

		/**
		 * Same as the header setter; FooterView reuses the header layout and its progress bar.
		 */
		public void setFooterProgressBarDrawable(Drawable drawable) {
			mProgressBar.setIndeterminateDrawable(drawable);
		}
	}
}
