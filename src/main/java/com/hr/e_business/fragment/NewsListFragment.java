/*
 * Shows a paged news list with pull-down refresh and pull-up loading. Every request goes through
 * initData, which posts the current pageno and pagesize; the reply reaches mHandler, which appends
 * items to newsList. onHeaderRefresh resets to page 0 and clears the list. onFooterLoad advances
 * the page. When a load fails, pageno steps back so the same page is requested next time.
 */
package com.hr.e_business.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.hr.e_business.activity.NewsDetailActivity;
import com.hr.e_business.adapter.NewsAdapter;
import com.hr.e_business.bean.NewsEntity;
import com.hr.e_business.bean.NewsListModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.AbPullToRefreshView.OnFooterLoadListener;
import com.hr.e_business.widget.AbPullToRefreshView.OnHeaderRefreshListener;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.MyListView;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseFragment implements OnFooterLoadListener, OnHeaderRefreshListener {

	private MyListView mlist; // 设置下拉ListView
	private NewsListModel newsListModel;
	private NewsAdapter adapter;
	private AbPullToRefreshView abPullToRefresh; // 设置下拉更新控件
	/**
	 * pageno is zero-based; page n asks for items n*10 to n*10+9, so page 2 covers items 20–29.
	 */
	private int pagesize = 10, pageno = 0; // 设置页面显示单页显示10条，当前页默认是0;
	/**
	 * Shared by the adapter, the item-click lookup and the paging code; pages are appended in
	 * arrival order.
	 */
	List<NewsEntity> newsList = new ArrayList<NewsEntity>();
	private ClientHelper clientHelper;

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.main_fragment_find, null);
		abPullToRefresh = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		abPullToRefresh.setOnHeaderRefreshListener(this);
		abPullToRefresh.setPullRefreshEnable(true);
		abPullToRefresh.setOnFooterLoadListener(this);
		mlist = (MyListView) view.findViewById(R.id.mlist_find);
		mlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
				Intent intent = new Intent();
				// The tapped entry is passed whole as the "data" extra, so NewsEntity must be a
				// type putExtra accepts.
				intent.setClass(context, NewsDetailActivity.class).putExtra("data", newsList.get(pos));
				context.startActivity(intent);

			}
		});
		return view;
	}

	@Override
	public void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNo", pageno + "");
		params.addBodyParameter("pageSize", pagesize + "");
		// A new ClientHelper is built for each request and replaces the field.
		clientHelper = new ClientHelper(context, "newsList.action", params, mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();

	}

	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg != null && msg.obj != null) {
				switch (msg.what) {
				case 0:
					// 下一页没有加载到, 下次还从这一页加载
					if (pageno > 0) {
						pageno--;
					}
					// 网络异常提醒
					new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_network))
							.setContentText(getResources().getString(R.string.network_alert)).setConfirmText(getResources().getString(R.string.i_kown))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									// On failure the refresh and footer spinners stop only when
									// the user confirms the dialog.
									abPullToRefresh.onHeaderRefreshFinish();
									abPullToRefresh.onFooterLoadFinish();
								}
							}).show();
					break;
				case 1001:
					newsListModel = JsonUtils.deserializeAsObject((String) msg.obj, NewsListModel.class);
					if (newsListModel != null && newsListModel.getNews() != null) {
						// An empty page after the first triggers the toast; the items are still
						// appended, which adds nothing, and pageno keeps its advanced value.
						if (pageno > 0 && newsListModel.getNews().size() == 0) {
							CommonToast.showLongToastMessage(context, "没有更多了");
						}
						newsList.addAll(newsListModel.getNews());
						// The adapter is created on the first successful reply; later replies only
						// call notifyDataSetChanged after changing newsList, the list handed to
						// the adapter.
						if (adapter == null) {
							adapter = new NewsAdapter(getActivity(), newsList);
							mlist.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();// 数据集刷新
						}
					} else if (pageno > 0) {
						pageno--;
					}
					// After any 1001 reply both the refresh and footer indicators are stopped,
					// whether or not items arrived.
					abPullToRefresh.onHeaderRefreshFinish();
					abPullToRefresh.onFooterLoadFinish();
					break;
				default:
					break;
				}

			}
		};
	};

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page number is advanced before the request, so a failure must undo it in mHandler.
		pageno = pageno + 1;
		initData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The list is cleared and the adapter notified at once, so the old rows disappear before
		// page 0 is reloaded.
		newsList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageno = 0;
		initData();
	}
}
