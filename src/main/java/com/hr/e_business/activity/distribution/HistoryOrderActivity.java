/*
 * Shows the user's history orders in a paged list with pull-down refresh and pull-up loading.
 * loadType records which gesture started the current request. With 0, pageNo resets to 1 and a new
 * adapter is installed with the reply; with 1, pageNo advances and the reply is appended through
 * setMoreList. Every request goes through getHirstoryOrder, and its reply reaches mHandler, which
 * ends the matching pull animation. A failed append steps pageNo back so the same page is
 * requested next time.
 */
package com.hr.e_business.activity.distribution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hr.e_business.adapter.HistoryOrderAdapter;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.httpmodel.OrderListModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.AppManager;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

public class HistoryOrderActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener{
	private ListView mlist ;
	/**
	 * pageNo counts from 1 and is sent with every request; pageSize stays at 10.
	 */
	private int pageNo = 1 , pageSize = 10,loadType = 0 ;
	private HistoryOrderAdapter adapter ;
	private AbPullToRefreshView mPullRefreshView;
	
	Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// Messages with a null obj are ignored, except a failed load (1002).
			if(msg!=null&&(msg.obj!=null||msg.what==1002)){
				switch (msg.what) {
				case 0:
					new SweetAlertDialog(HistoryOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText(getResources().getString(R.string.no_network))
					.setContentText(getResources().getString(R.string.network_alert))
					.setConfirmText(getResources().getString(R.string.i_kown))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {

						}
					}).show();
				case 1002:
					// A failed load (no network above, or 1002) ends the pull views, and a failed footer
					// load gives back its page.
					mPullRefreshView.onHeaderRefreshFinish();
					mPullRefreshView.onFooterLoadFinish();
					// Example: a pull-up moves pageNo from 2 to 3; if that load fails, pageNo
					// returns to 2, so the next pull-up asks for page 3 again.
					if (loadType == 1) {
						pageNo--;
					}
					break;
				case 1001:
					String json = msg.obj.toString();
					OrderListModel msgListBean = JsonUtils.deserializeAsObject(json,
							OrderListModel.class);
					// A refresh replaces the adapter wholesale, so the append branch depends on an
					// earlier refresh having created adapter.
					if (loadType == 0) {// 下拉刷新
						adapter = new HistoryOrderAdapter(HistoryOrderActivity.this,
								msgListBean.orderList);
						mlist.setAdapter(adapter);
						mPullRefreshView.onHeaderRefreshFinish();
					} else {
						adapter.setMoreList(msgListBean.orderList);
						adapter.notifyDataSetChanged();
						mPullRefreshView.onFooterLoadFinish();
					}
					break;
						default:
							break;
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyorder);
		titleView.setText("历史订单");
		titleIvRight.setVisibility(View.GONE);
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		// Wires the list and pull gestures, then fetches page 1 with loadType 0, so the first
		// reply builds the adapter.
		mlist.setOnItemClickListener(this);
		mPullRefreshView.setOnHeaderRefreshListener(HistoryOrderActivity.this);
		mPullRefreshView.setOnFooterLoadListener(HistoryOrderActivity.this);
		mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		getHirstoryOrder();
	}
	
	
	private void getHirstoryOrder() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", Myshared.getUserId());
		params.addBodyParameter("pageNo", pageNo+"");
		params.addBodyParameter("pageSize", pageSize+"");
		ClientHelper clientHelper = new ClientHelper(this, "order_historyOrder", params, mHandler);
		// No progress dialog is shown; loading feedback comes from the pull header and footer,
		// whose progress drawables are set in initData.
		clientHelper.isShowProgress(false);
		clientHelper.sendPost();
	}

	private void initView() {
		mlist = (ListView)findViewById(R.id.mlist);
		mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadType = 1;
		pageNo++;
		getHirstoryOrder();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadType = 0;
		pageNo = 1;
		getHirstoryOrder();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
