/*
 * Shows a list of shops that grows page by page, with pull-down refresh and pull-up loading.
 * onCreate reads the name and category id from the arguments, and initData sends them with every
 * request, along with the city, the location and a zero-based pageNo. Replies reach mHandler,
 * which appends each page to shopList, the list the adapter was built on, so the adapter is
 * created once and afterwards only notified. Tapping a row opens the detail screen for the shop at
 * that index.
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

/**
 * 门店列表界面
 */
public class ShopListFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private AbPullToRefreshView abPullToRefresh;
	private MyListView mlist;
	private ShopListAdapter adapter;
	private ShopListModel shopListModel;
	private ClientHelper clientHelper;
	private int pagesize = 10;
	/**
	 * Zero-based here: the first page is 0. onFooterLoad raises it and onHeaderRefresh resets it.
	 */
	private int pageno = 0;
	private String catalogID = "20";//  分类ID
	private String name;

	/**
	 * ids is stored as a string, and onCreate reads it back as catalogID. The one-argument form
	 * leaves ids out, so the default category stays.
	 */
	public static ShopListFragment newInstance(String param, int ids) {
		ShopListFragment shopListFragment = new ShopListFragment();
		Bundle args = new Bundle();
		args.putString("name", param);
		args.putString("ids", ids + "");
		shopListFragment.setArguments(args);
		return shopListFragment;
	}

	public static ShopListFragment newInstance(String param) {
		ShopListFragment shopListFragment = new ShopListFragment();
		Bundle args = new Bundle();
		args.putString("name", param);
		shopListFragment.setArguments(args);
		return shopListFragment;
	}

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.main_fragment_find, null);
		abPullToRefresh = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		abPullToRefresh.setOnHeaderRefreshListener(this);
		abPullToRefresh.setPullRefreshEnable(true);
		abPullToRefresh.setOnFooterLoadListener(this);
		mlist = (MyListView) view.findViewById(R.id.mlist_find);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				// The item index maps directly into shopList.
				Intent intent = new Intent();
				// Type 0 is passed for every shop row.
				intent.setClass(context, DetailsActivity.class).putExtra("type", 0).putExtra("id", shopList.get(i).getId());
				context.startActivity(intent);

			}
		});

		return view;
	}

	/**
	 * Holds every page loaded so far; the adapter shares this list, so changing it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	List<ShopEntity> shopList = new ArrayList<ShopEntity>();

	@Override
	public void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityid", String.valueOf(Myshared.getInt("cityid", 0)));
		// Location strings stored in preferences are sent as they are; the defaults apply only
		// when none are stored.
		params.addBodyParameter("longitude", Myshared.getString("lon", "116"));// 经度
		params.addBodyParameter("latitude", Myshared.getString("lat", "39"));// 纬度
		params.addBodyParameter("isVip", "n");
		params.addBodyParameter("ordercol", "0");
		params.addBodyParameter("name", name);
		params.addBodyParameter("pageNo", String.valueOf(pageno));
		params.addBodyParameter("pageSize", String.valueOf(pagesize));
		params.addBodyParameter("catalogID", catalogID);// 分类ID
		clientHelper = new ClientHelper(context, "companyList.action", params, mHandler);
		// 2.设置是否出现转圈圈
		clientHelper.isShowProgress(true);
		// 3.通过post方法发送请求
		clientHelper.sendPost();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is raised before the request, and mHandler lowers it again if that page fails
		// or does not parse: page 2 becomes 3, then falls back to 2.
		pageno++;
		initData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageno = 0;
		// Old rows are cleared and shown empty before the request, so the reply for page 0 is
		// appended to an empty list.
		shopList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		initData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getArguments().getString("name");
		// 未传ids时保留默认分类
		catalogID = getArguments().getString("ids", catalogID);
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
				// A null model or a null company list leaves shopList unchanged and a later page is
				// asked again next time; both pull indicators still finish.
				shopListModel = JsonUtils.deserializeAsObject((String) msg.obj, ShopListModel.class);
				if (shopListModel != null && shopListModel.getCompanys() != null) {
					// An empty reply for a later page, such as page 3 with no companies, shows the
					// end-of-list toast; an empty page 0 shows nothing.
					if(pageno>0 && shopListModel.getCompanys().size() == 0){
						CommonToast.showLongToastMessage(context, "没有更多了");
					}					
					shopList.addAll(shopListModel.getCompanys());
					if(adapter == null){
						adapter = new ShopListAdapter(getActivity(),shopList);
						mlist.setAdapter(adapter);						
					}
					else{
						adapter.notifyDataSetChanged();
					}		
				} else if (pageno > 0) {
					pageno--;
				}
				abPullToRefresh.onHeaderRefreshFinish();
				abPullToRefresh.onFooterLoadFinish();
				break;
			case 0:
				// 下一页没有加载到, 下次还从这一页加载
				if (pageno > 0) {
					pageno--;
				}
				// Both pull indicators stay active until the user confirms the dialog.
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
