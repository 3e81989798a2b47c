/*
 * Lists the user's timed-delivery orders page by page. initData posts pageno, the page size and
 * the saved user id to order_timingDistribution; pull-down resets pageno to 1 and pull-up raises
 * it before calling initData again. mHandler hands a 1001 reply to setValue, which clears the list
 * on page 1, appends the parsed orders and sets a new adapter, while failures close both
 * indicators and undo a page bump. pageno and orderList are the state these steps share.
 */
package com.hr.e_business.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hr.e_business.activity.distribution.OrderDetailsActivity;
import com.hr.e_business.adapter.DistributionAdapter;
import com.hr.e_business.bean.Order;
import com.hr.e_business.httpmodel.OrderListModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.AbAppConfig;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.MyLog;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;

/**
 *  配送
 */
public class DistributionFragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private ListView mlist;
	/**
	 * 1-based page number; a failed load-more lowers it again, so it then points back to the last
	 * page that loaded.
	 */
	private int pageno = 1;
	/**
	 * Grows across pages and is cleared only when a page-1 reply arrives.
	 */
	ArrayList<Order> orderList = new ArrayList<Order>();
	private DistributionAdapter adapter;
	private AbPullToRefreshView mPullRefreshView;
	protected SweetAlertDialog dialog;
	private TextView tv_message;

	public static DistributionFragment newInstance() {
		return new DistributionFragment();
	}

	/**
	 * Case 0 is a network error, 1002 (null obj) a failed or empty response, and case 1001 carries
	 * the response text. Other messages with a null obj are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg != null && (msg.obj != null || msg.what == 1002)) {
				switch (msg.what) {
				// 网络异常
				case 0:
					// Kept in a field so the confirm listener can dismiss it.
					dialog = new SweetAlertDialog(context,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									getResources().getString(
											R.string.no_network))
							.setContentText(
									getResources().getString(
											R.string.network_alert))
							.setConfirmText(
									getResources().getString(R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sweetAlertDialog) {
											dialog.dismiss();
										}
									});
					dialog.show();
				case 1002:
					// A failed load (no network above, or 1002) ends both indicators, and a failed
					// footer load gives back its page.
					mPullRefreshView.onHeaderRefreshFinish();
					mPullRefreshView.onFooterLoadFinish();
					// Undoes the increment from onFooterLoad: a failed request for page 3 sets
					// pageno back to 2, so the next pull-up asks for page 3 again.
					if (pageno > 1) {
						pageno--;
					}
					break;
				case 1001:
					setValue((String) msg.obj);
					break;
				}
			}

		}
	};

	protected void setValue(String result) {
		// An empty response never comes here: ClientHelper sends it as 1002.
		if (result.length() > 0) {
			// Page 1 means a first load or pull-down, so old rows are dropped and the header
			// indicator closes; later pages close the footer instead.
			if (pageno == 1) {
				orderList.clear();
				mPullRefreshView.onHeaderRefreshFinish();
			} else {
				mPullRefreshView.onFooterLoadFinish();
			}
			// A null model is handled like an empty page by the checks below.
			OrderListModel orsermodel = JsonUtils.deserializeAsObject(result, OrderListModel.class);
			if (orsermodel != null) {
				MyLog.i(orsermodel.orderList.toString(), "---------");
			}
			if (orsermodel != null && (orsermodel.orderList.size() > 0)) {
				orderList.addAll(orsermodel.orderList);
				tv_message.setVisibility(View.GONE);
			} else {
				// Only an empty first page shows the no-data text; an empty later page just
				// reports that nothing more exists.
				if(pageno == 1){
					CommonToast.showLongToastMessage(context, "暂无数据");
					tv_message.setVisibility(View.VISIBLE);
				}else{
					CommonToast.showLongToastMessage(context, "没有更多了");
				}
			}
			// A new adapter wraps the same orderList each time instead of notifying the old one.
			adapter = new DistributionAdapter(getActivity(), orderList);
			mlist.setAdapter(adapter);
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	public View initView() {
		view = View.inflate(context, R.layout.fragment_contact, null);
		mlist = (ListView) view.findViewById(R.id.mlist);
		mPullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		tv_message = (TextView) view.findViewById(R.id.tv_message);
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
		// Starts on the empty orderList; setValue replaces this adapter once data arrives.
		adapter = new DistributionAdapter(getActivity(), orderList);
		mlist.setAdapter(adapter);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Order orderBean = (Order) adapter.getItem(position);
				Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// pageno is read when the request is built, so callers must set it first.
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNo", pageno + "");
		params.addBodyParameter("pageSize", AbAppConfig.PAGESIZE);
		params.addBodyParameter("userid", Myshared.getString("userid", ""));
		ClientHelper clientHelper = new ClientHelper(context,
				"order_timingDistribution", params, mHandler);
		// The progress dialog shows only for page 1; later pages rely on the footer indicator.
		clientHelper.isShowProgress(pageno <= 1 ? true : false);
		clientHelper.sendPost();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reset before the request so setValue clears the old rows when the reply arrives.
		pageno = 1;
		initData();

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request; a failed reply lowers it again in mHandler.
		pageno++;
		initData();

	}
}
