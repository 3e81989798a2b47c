/*
 * A paged order list for the signed-in user. getOrderList posts uid, accessToken, pageNo and
 * pageSize to orderList.action. mHandler appends each returned page to orderList, which
 * OrderAdapter shares, then ends both pull animations. Pulling the header resets to page 0 and
 * clears the list; pulling the footer asks for the next page. Tapping an order opens
 * MyOrderDetailActivity for a result.
 */
package com.hr.e_business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hr.e_business.adapter.OrderAdapter;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.OrderListModel;
import com.hr.e_business.bean.OrdersEntity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView mPullRefreshView;
	private ListView mListView;
	private OrderAdapter adapter;
	/**
	 * orderList is owned here and shared with OrderAdapter by reference. Every change to it must
	 * be followed by notifyDataSetChanged so the ListView matches the list.
	 */
	private List<OrdersEntity> orderList = new ArrayList<OrdersEntity>();
	/**
	 * pageNo starts at zero and each request asks for pageSize rows. After the first load, a
	 * footer pull sends pageNo 1, and the next one sends 2.
	 */
	private int pageNo = 0, pageSize = 10;

	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(MyOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getResources().getString(R.string.no_network))
						.setContentText(getResources().getString(R.string.network_alert))
						.setConfirmText(getResources().getString(R.string.i_kown))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
							}
						}).show();
				break;
			case 1001:
				OrderListModel model = JsonUtils.deserializeAsObject((String) msg.obj, OrderListModel.class);
				if (model != null && model.getOrders() != null) {
					// An empty page after page 0 means there is nothing further to load, so a
					// toast says so. An empty page 0 just leaves the list empty, with no toast.
					if (pageNo > 0 && model.getOrders().size() == 0) {
						CommonToast.showLongToastMessage(MyOrderActivity.this, "没有更多了");
					}
					// Pages are appended rather than replacing the list. This relies on
					// onHeaderRefresh having cleared the list before asking for page 0 again.
					orderList.addAll(model.getOrders());
					adapter.notifyDataSetChanged();
				}
				// Both animations are ended whichever pull started the load, and also when the
				// body fails to parse, so neither spinner is left running.
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_discount);
		titleView.setText("我的订单");
		mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mPullRefreshView.setOnHeaderRefreshListener(this);
		mPullRefreshView.setOnFooterLoadListener(this);
		mPullRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView()
				.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mListView = (ListView) findViewById(R.id.mlist);
		adapter = new OrderAdapter(this, orderList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyOrderActivity.this, MyOrderDetailActivity.class);
				// position indexes orderList directly, which holds because the adapter renders
				// that same list.
				intent.putExtra("orderid", orderList.get(position).getOrderId());
				startActivityForResult(intent, 200);
			}
		});
		getOrderList();
	}

	private void getOrderList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", Myshared.getUserId());
		params.addBodyParameter("accessToken", Myshared.getToken());
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", pageSize + "");
		ClientHelper clientHelper = new ClientHelper(this, "orderList.action", params, mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("加载中...");
		clientHelper.sendPost();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The list is cleared and the adapter notified before the request, so old rows are not
		// shown while page 0 loads.
		pageNo = 0;
		orderList.clear();
		adapter.notifyDataSetChanged();
		getOrderList();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The counter is advanced before the request, so the request carries the next page number.
		pageNo++;
		getOrderList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OrderAdapter's pay screen and the order detail (cancel, pay) return with request code 200.
		if (requestCode == 200) {
			onHeaderRefresh(mPullRefreshView);
		}
	}
}
