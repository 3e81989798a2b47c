/*
 * Shows one page of products from productList.action in a DiscountAdapter. initData posts a fixed
 * request for page 1 with ten items, and mHandler builds a new adapter from each successful reply.
 * Pull-down refresh is switched off and both pull callbacks do nothing, so pageno never changes
 * and no further page is requested. Tapping a row opens a detail screen chosen by the host
 * activity's type.
 */
package com.hr.e_business.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.hr.e_business.activity.SubjectListActivity;
import com.hr.e_business.activity.commodity.DetailsActivity;
import com.hr.e_business.activity.commodity.ProduceDetailsActivity;
import com.hr.e_business.adapter.DiscountAdapter;
import com.hr.e_business.bean.ProductListModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.MyListView;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

public class SubjectListFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private AbPullToRefreshView abPullToRefresh;
	private MyListView mlist;
	private DiscountAdapter adapter;
	private ProductListModel productModel;
	private ClientHelper clientHelper;
	private int pagesize = 10;
	private int pageno = 1;

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.main_fragment_find, null);
		abPullToRefresh = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		abPullToRefresh.setOnHeaderRefreshListener(this);
		// Header refresh is switched off, though the listener is still registered.
		abPullToRefresh.setPullRefreshEnable(false);
		abPullToRefresh.setOnFooterLoadListener(this);
		mlist = (MyListView) view.findViewById(R.id.mlist_find);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				// The cast requires the host to be a SubjectListActivity. The tapped index i is
				// not used, so rows under the same type open the same screen with the same extras.
				SubjectListActivity activity = (SubjectListActivity) getActivity();
				// Type 3 goes to the product detail screen; any other type is forwarded as the
				// type extra to DetailsActivity.
				if (activity.getType() == 3) {

					Intent intent = new Intent();
					intent.setClass(context, ProduceDetailsActivity.class).putExtra("id", "111");
					context.startActivity(intent);

				} else {

					Intent intent = new Intent();
					intent.setClass(context, DetailsActivity.class).putExtra("type", activity.getType());
					context.startActivity(intent);

				}

			}
		});
		return view;
	}

	@Override
	public void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityid", String.valueOf(Myshared.getInt("cityid", 0)));
		params.addBodyParameter("longitude", Myshared.getString("lon", "116"));// 经度
		params.addBodyParameter("latitude", Myshared.getString("lat", "39"));// 纬度
		params.addBodyParameter("isVip", "n");
		// Sends ordercol 1 and an empty name, where the shop list sends ordercol 0 and its
		// argument name.
		params.addBodyParameter("ordercol", "1");
		params.addBodyParameter("name", "");
		params.addBodyParameter("pageNo", String.valueOf(pageno));
		params.addBodyParameter("pageSize", String.valueOf(pagesize));
		clientHelper = new ClientHelper(context, "productList.action", params, mHandler);
		// 2.设置是否出现转圈圈
		clientHelper.isShowProgress(false);
		// 3.通过post方法发送请求
		clientHelper.sendPost();

	}

	/**
	 * Does nothing, so pageno stays at 1 and no later page is fetched.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			// 如果msg为空中断方法
			if (msg == null) {
				return;
			}

			// 如果msg的对象obj为空中断方法
			if (msg.obj == null) {
				return;
			}

			switch (msg.what) {
			case 1001:

				// Each response replaces the adapter wholesale; nothing is appended. A reply that
				// does not parse leaves the list as it was.
				productModel = JsonUtils.deserializeAsObject((String) msg.obj, ProductListModel.class);

				if (productModel != null && productModel.getProducts() != null) {
					adapter = new DiscountAdapter(getActivity(), productModel.getProducts());
					mlist.setAdapter(adapter);
				}

				abPullToRefresh.onHeaderRefreshFinish();
				abPullToRefresh.onFooterLoadFinish();
				break;
			case 0:
				// The pull indicators finish only when the user confirms the dialog, and the
				// request is not sent again.
				new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_network)).setContentText(getResources().getString(R.string.network_alert))
						.setConfirmText(getResources().getString(R.string.i_kown)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {
								abPullToRefresh.onHeaderRefreshFinish();
								abPullToRefresh.onFooterLoadFinish();
							}
						}).show();
				break;

			default:
				break;
			}
		}

	};
}
