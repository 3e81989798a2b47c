/*
 * Shows a paged list of shops fetched from favoriteCompanyList.action for the user id and token
 * stored in Myshared. initData posts the current page, and mHandler appends the decoded companies
 * to shopList, which the adapter shares, so the list only grows until a pull-down refresh clears
 * it and resets pageno to 0. A pull-up load increments pageno before posting, and a failed reply
 * or one that decodes to nothing steps it back, so the same page is requested again next time.
 * Tapping a row opens DetailsActivity with type 0 and the shop's id.
 */
package com.hr.e_business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.hr.e_business.activity.SubjectListActivity;
import com.hr.e_business.activity.commodity.DetailsActivity;
import com.hr.e_business.adapter.ShopListAdapter;
import com.hr.e_business.bean.ShopEntity;
import com.hr.e_business.bean.ShopListModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.MyListView;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseFragment implements
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {
	private MyListView mlist;
	private AbPullToRefreshView abPullToRefresh;
	private int pagesize = 10;
	private int pageno = 0;
	private String catalogID = "20";
	private ClientHelper clientHelper;
	private ShopListAdapter adapter;
	private ShopListModel shopListModel;
	private String name;
	public static FavoriteFragment newInstance(String name) {
		FavoriteFragment favoriteFragment = new FavoriteFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		favoriteFragment.setArguments(args);
		return favoriteFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment has to be created through newInstance, which supplies the arguments bundle
		// read here.
		name = getArguments().getString("name");
	}

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.main_fragment_find, null);
		abPullToRefresh = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		abPullToRefresh.setOnHeaderRefreshListener(this);
		abPullToRefresh.setPullRefreshEnable(true);
		abPullToRefresh.setOnFooterLoadListener(this);
		mlist = (MyListView) view.findViewById(R.id.mlist_find);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				Intent intent = new Intent();
				// No header view is added, so position i indexes shopList directly.
				intent.setClass(context,DetailsActivity.class).putExtra("type", 0).putExtra("id", shopList.get(i).getId());
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void initData() {
		RequestParams params = new RequestParams();

		params.addBodyParameter("uid", Myshared.getString("userid", ""));
		// When no "lon" or "lat" has been stored, the literals "116" and "39" are sent instead.
		params.addBodyParameter("longitude", Myshared.getString("lon", "116"));
		params.addBodyParameter("latitude", Myshared.getString("lat", "39"));
		params.addBodyParameter("pageNo", pageno + "");
		params.addBodyParameter("pageSize", pagesize + "");
		params.addBodyParameter("accessToken", Myshared.getString("token", ""));
		clientHelper = new ClientHelper(context, "favoriteCompanyList.action",
				params, mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();

	}

	List<ShopEntity> shopList = new ArrayList<ShopEntity>();
	/**
	 * Receives replies from ClientHelper: what 0 is treated as a failed request and 1001 carries
	 * the JSON body as a String in obj; any other code, and any message with a null obj, is
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				// 下一页没有加载到, 下次还从这一页加载
				if (pageno > 0) {
					pageno--;
				}
				// The refresh and load indicators are finished only when the user confirms this
				// dialog.
				new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(
								getResources().getString(R.string.no_network))
						.setContentText(
								getResources().getString(R.string.network_alert))
						.setConfirmText(
								getResources().getString(R.string.i_kown))
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										abPullToRefresh.onHeaderRefreshFinish();
										abPullToRefresh.onFooterLoadFinish();
									}
								}).show();
				break;
			case 1001:
				shopListModel = JsonUtils.deserializeAsObject(
						(String) msg.obj, ShopListModel.class);
				if (shopListModel != null && shopListModel.getCompanys() != null) {
					// An empty later page only shows the toast and keeps pageno, so after an empty
					// page 3 the next pull-up requests page 4.
					if (pageno>0&&shopListModel.getCompanys().size() == 0) {
						CommonToast.showLongToastMessage(context, "没有更多了");
					}
					shopList.addAll(shopListModel.getCompanys());
					// The adapter is built on the first data and holds shopList itself, so later
					// pages only need notifyDataSetChanged after addAll.
					if (adapter == null) {
						adapter = new ShopListAdapter(getActivity(), shopList);
						mlist.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if (pageno > 0) {
					pageno--;
				}
				abPullToRefresh.onHeaderRefreshFinish();
				abPullToRefresh.onFooterLoadFinish();
				break;
			}
		};

	};

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		pageno++;
		initData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageno = 0;
		// Clearing and notifying before the request empties the visible list at once, so page 0 is
		// not appended after stale rows.
		shopList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		initData();
	}

}
