/*
 * Shows a discount list inside a pull-to-refresh view: initView inflates the layout, gives the
 * header and footer the same circular progress drawable, and sets a DiscountAdapter built from the
 * activity alone. The refresh, load-more, click and initData methods have empty bodies, so list
 * content comes only from that adapter.
 */
package com.hr.e_business.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hr.e_business.adapter.DiscountAdapter;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.dalnerio.client.R;

/**
 * 折扣的fragment
 */
public class DiscountFragment extends BaseFragment implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private ListView mlist;

	/**
	 * Stores the index in the arguments Bundle under the key "index", which keeps it across the
	 * fragment being recreated by the system.
	 */
	public static DiscountFragment newInstance(int index) {
		DiscountFragment mDiscountFragment = new DiscountFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		mDiscountFragment.setArguments(args);
		return mDiscountFragment;
	}

	

	/**
	 * 初始化控件
	 */
	@Override
	public View initView() {
		view = View.inflate(context, R.layout.fragment_discount, null);
		mlist = (ListView) view.findViewById(R.id.mlist);

		AbPullToRefreshView mPullRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		// This fragment is the listener for both pull-down refresh and pull-up load.
		mPullRefreshView.setOnHeaderRefreshListener(this);
		mPullRefreshView.setOnFooterLoadListener(this);
		mPullRefreshView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mPullRefreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));

		// The adapter is given only the activity, no data list.
		DiscountAdapter adapter = new DiscountAdapter(getActivity());
		mlist.setAdapter(adapter);

		return view;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

}
