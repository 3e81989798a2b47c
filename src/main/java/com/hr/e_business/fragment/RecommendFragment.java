/*
 * Shows one tab of a product list that loads ten items per page, with pull-down refresh and
 * pull-up loading. getData builds a POST request whose endpoint and id parameter depend on
 * position and number. ClientHelper hands the reply to mHandler: what 1001 carries the JSON text
 * and 0 marks a failed request. The handler parses one of two reply formats, then either replaces
 * the adapter (loadType 0) or passes it the next page (loadType 1). pageno, loadType and
 * refreshing are set by the pull callbacks before getData runs, and the handler reads them when
 * the reply arrives.
 */
package com.hr.e_business.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hr.e_business.adapter.RecommendAdapter;
import com.hr.e_business.bean.Productlist;
import com.hr.e_business.bean.Recommen;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Set only through setPosition, never from the arguments. It must be set before initView and
	 * initData, which both branch on it.
	 */
	int position;
	private View view;
	private ListView mlist;
	private RecommendAdapter recommendAdapter;
	private ClientHelper clientHelper;
	protected static final String TAG = "RecommendFragment";
	private ProgressBar progressBar1;
	private AbPullToRefreshView abPullToRefresh;
	private LinearLayout ll_time;
	/**
	 * Time text inside the list header; it is assigned only when position is 0, and the handler
	 * writes to it only on that branch.
	 */
	private TextView tv_time;
	/**
	 * Last parsed recommendation; processRecommend overwrites it on each successful parse and
	 * returns it.
	 */
	private Recommen recom;
	/**
	 * Sent as pageSize on every request.
	 */
	private int pagesize = 10;
	/**
	 * One-based page sent as pageNo; reset to 1 by initData and onHeaderRefresh, raised by
	 * onFooterLoad and lowered again when that page fails.
	 */
	private int pageno = 1;
	private int loadType = 0;// 0 代表下拉刷新时加载 1 代表上啦加载时的数据
	private boolean refreshing;// 刷新的数据还没有返回时不加载下一页
	private Bundle arguments;
	private TextView tv_message;
	/**
	 * The Recommend value this fragment was created with.
	 */
	private int number;
	private LinearLayout ll_time_1;// 滑动后的layout
	private TextView tv_time_1;// 滑动后的tv_time

	/**
	 * The category and topic ids travel in the arguments Bundle and are read back in initData
	 * through getArguments, while Recommend is written straight to the number field. position is
	 * not set here, so callers also call setPosition.
	 */
	public static RecommendFragment newInstance(int index, int catID, int topicID, int Recommend) {
		RecommendFragment mRecommendFragment = new RecommendFragment();
		mRecommendFragment.number = Recommend;
		Bundle args = new Bundle();
		args.putInt("CATEGORYID", catID);
		args.putInt("TOPICID", topicID);// 主题ID
		mRecommendFragment.setArguments(args);
		return mRecommendFragment;
	}

	protected Recommen processRecommend(JSONArray jsonarray) {
		try {
			// 解析第一个
			JSONObject recommenObj = jsonarray.getJSONObject(0).getJSONObject("recommen");
			recom = new Recommen();
			recom.begintime = recommenObj.optString("begintime");
			recom.endtime = recommenObj.optString("endtime");
			recom.id = recommenObj.optString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return recom;

	}

	protected ArrayList<Productlist> processProduct(JSONArray proArray) {
		// Builds a fresh list on each call, one Productlist per array element. optInt falls back
		// to 0 and optDouble to NaN for missing keys. If an element is not an object,
		// getJSONObject throws and the items parsed before it are returned.
		ArrayList<Productlist> mProductlist = new ArrayList<Productlist>();
		try {
			for (int x = 0; x < proArray.length(); x++) {
				Productlist productlist = new Productlist();
				JSONObject obj = proArray.getJSONObject(x);// 库存inventory,商品图片showpic,原价price,商品名称productname,商品销量sellnumber,是否特价商品isspecial,
															// 商品介绍productinfo,特价specialprice,商品ID productid
				productlist.setInventory(obj.optInt("inventory"));
				productlist.setShowpic(obj.optString("showpic"));
				productlist.setPrice(obj.optDouble("price"));
				productlist.setProductname(obj.optString("productname"));
				productlist.setSellnumber(obj.optInt("sellnumber"));
				productlist.setIsspecial(obj.optInt("isspecial"));
				productlist.setProductinfo(obj.optString("productinfo"));
				productlist.setSpecialprice(obj.optDouble("specialprice"));
				productlist.setProductid(obj.optInt("productid"));

				mProductlist.add(productlist);// 添加集合
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mProductlist;

	}

	/**
	 * True until the first reply with what 1001 arrives; getData shows progressBar1 only while it
	 * is true.
	 */
	private boolean firstLoad = true;
	/**
	 * proArray is a field kept between messages. If parsing throws, the list stays as it was.
	 */
	Handler mHandler = new Handler() {
		private JSONArray jsonarray;
		private JSONArray proArray;
		private JSONObject jsonObject;

		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null) {
				return;
			}

			if (msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 1001:
				// Cleared on the first successful reply, so later loads no longer show
				// progressBar1.
				firstLoad = false;
				// 获取请求回来的数据,拆分数据
				String json = msg.obj.toString();
				try {
					// Position 0 expects an array of two objects, e.g. [{"recommen":{...}},
					// {"productlist":[...]}]: the first gives the time window, the second the
					// products. Every other position expects one object holding a productlist
					// array.
					if (position == 0) {//传入角标0代表为首页数据,

						jsonarray = new JSONArray(json);
						if (jsonarray != null) {

							Recommen recommen = processRecommend(jsonarray);
							// 给tv_time赋值
							if("".equals(recommen.begintime)&&"".equals(recommen.endtime)){
								tv_time.setText( "00:00-00:00");
								tv_time_1.setText( "00:00-00:00");
							}else{
							tv_time.setText(recommen.begintime + "-" + recommen.endtime);
							tv_time_1.setText(recommen.begintime + "-" + recommen.endtime);
							}
							proArray = jsonarray.getJSONObject(1).getJSONArray("productlist");

						}
					} else {//其他角标数据格式不同,跳过"recommen"处理,直接解析"productlist";
						jsonObject = new JSONObject(json);
						proArray = jsonObject.getJSONArray("productlist");
						
					}
					

				} catch (Exception e) {
					e.printStackTrace();
					// Any parse error lands here. A failed next page gives back its page number so
					// the next pull-up asks for it again, and break skips the list update below.
					if (loadType == 1) {
						pageno--;
					}
					abPullToRefresh.onHeaderRefreshFinish();
					abPullToRefresh.onFooterLoadFinish();
					progressBar1.setVisibility(View.GONE);
					break;
				}
				// A refresh swaps in a new adapter built from this page and clears refreshing,
				// which lets pull-up loading run again; a load-more reply passes the page to the
				// existing adapter through setMoreList instead.
				if (loadType == 0) {

					recommendAdapter = new RecommendAdapter(getActivity(), processProduct(proArray));
					mlist.setAdapter(recommendAdapter);
					refreshing = false;
					abPullToRefresh.onHeaderRefreshFinish();
				} else {
					recommendAdapter.setMoreList(processProduct(proArray));
					recommendAdapter.notifyDataSetChanged();
					abPullToRefresh.onFooterLoadFinish();
				}
				// The array is parsed again here. An empty first page shows tv_message; an empty
				// later page only shows a toast.
				if (processProduct(proArray).size() == 0 && loadType == 0) {
					tv_message.setVisibility(View.VISIBLE);
				} else {
					tv_message.setVisibility(View.GONE);
				}
				if (processProduct(proArray).size() == 0 && loadType == 1) {
					CommonToast.showShortToastMessage(context, "没有更多数据");
				}
				progressBar1.setVisibility(View.GONE);

				break;
			case 0:
				// 下一页没有加载到, 下次还从这一页加载
				if (loadType == 1) {
					pageno--;
				}
				// The pull indicators and progress bar finish only once the user confirms the
				// dialog, so they stay active while it is open. refreshing is not cleared on this
				// path.
				new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_network)).setContentText(getResources().getString(R.string.network_alert))
						.setConfirmText(getResources().getString(R.string.i_kown)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {
								abPullToRefresh.onHeaderRefreshFinish();
								abPullToRefresh.onFooterLoadFinish();
								progressBar1.setVisibility(View.GONE);
							}
						}).show();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.fragment_recommend, null);
		mlist = (ListView) view.findViewById(R.id.mlist);

		// These lookups run on the fragment layout before any header is added, so ll_time_1 and
		// tv_time_1 are the floating bar, not the header's own views that share these ids.
		ll_time_1 = (LinearLayout) view.findViewById(R.id.ll_time);
		tv_time_1 = (TextView) view.findViewById(R.id.tv_time);
		tv_message = (TextView) view.findViewById(R.id.tv_message);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		abPullToRefresh = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		abPullToRefresh.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefresh.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Only position 0 gets the header with the time window; on other positions ll_time and
		// tv_time stay null.
		if (position == 0) {
			View headView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_head_view, null);
			mlist.addHeaderView(headView);
			ll_time = (LinearLayout) headView.findViewById(R.id.ll_time);
			tv_time = (TextView) headView.findViewById(R.id.tv_time);
			ll_time_1.setVisibility(View.VISIBLE);
		
			ll_time.setVisibility(View.VISIBLE);
			// 设置监听ListView的滑动事件，从而决定LinearLayout是否显示
			 mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
			
					
				}
			
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Item 0 is the header itself; once it scrolls out (first visible index 1 or
					// more), the floating bar takes its place at the top.
					if (firstVisibleItem >= 1) {
					ll_time_1.setVisibility(View.VISIBLE);
					} else {
						ll_time_1.setVisibility(View.GONE);
					}
				}
			});
		} else {
			
			ll_time_1.setVisibility(View.GONE);
		}
	

		return view;
	}

	@Override
	public void initData() {

		// Arguments are read before getData because its category and topic branches look up
		// CATEGORYID and TOPICID in them. The pull listeners are registered only after the first
		// request is sent.
		arguments = getArguments();
		pageno = 1;
		loadType = 0;
		// 获取数据
		getData();

		abPullToRefresh.setOnHeaderRefreshListener(this);
		abPullToRefresh.setOnFooterLoadListener(this);

	}

	// 获取数据
	private void getData() {
		RequestParams params = new RequestParams();

		// 一级地区,二级区县

		params.addBodyParameter("distid1", String.valueOf(Myshared.getInt("areaid_city", 0)));
		params.addBodyParameter("distid2", String.valueOf(Myshared.getInt("areaid_district", 0)));
		params.addBodyParameter("pageNo", String.valueOf(pageno));
		params.addBodyParameter("pageSize", String.valueOf(pagesize));
		// Endpoint choice: position 0 loads the daily recommendation with no id; position 1 sends
		// categoryid when number is 0 and topicid otherwise; position 2 sends categoryid for
		// number 0 or 1 and topicid for 2; every other position sends categoryid whatever number
		// is. For example, position 1 with number 3 posts TOPICID to the topic list.
		if (position == 0) {
			clientHelper = new ClientHelper(context, "product_recommendedDaily", params, mHandler);
		} else if (position == 1) {// number为0传categoryid, 否则传topicid

			if (number == 0) {// category
				params.addBodyParameter("categoryid", String.valueOf(arguments.getInt("CATEGORYID")));
				clientHelper = new ClientHelper(context, "product_categoryProductList", params, mHandler);
			} else {
				params.addBodyParameter("topicid", String.valueOf(arguments.getInt("TOPICID")));
				// 传专题ID
				clientHelper = new ClientHelper(context, "product_topicProductList", params, mHandler);

			}
		} else if (position == 2) {

			if (number == 0) {// 传品类分类 categoryid
				params.addBodyParameter("categoryid", String.valueOf(arguments.getInt("CATEGORYID")));
				clientHelper = new ClientHelper(context, "product_categoryProductList", params, mHandler);
			} else if (number == 1) {
				params.addBodyParameter("categoryid", String.valueOf(arguments.getInt("CATEGORYID")));
				clientHelper = new ClientHelper(context, "product_categoryProductList", params, mHandler);
			} else if (number == 2) {
				params.addBodyParameter("topicid", String.valueOf(arguments.getInt("TOPICID")));
				clientHelper = new ClientHelper(context, "product_topicProductList", params, mHandler);
			}

		} else {

			if (number == 1) {// categoryid

				params.addBodyParameter("categoryid", String.valueOf(arguments.getInt("CATEGORYID")));
				clientHelper = new ClientHelper(context, "product_categoryProductList", params, mHandler);
			} else if (number == 2) {// categoryid

				params.addBodyParameter("categoryid", String.valueOf(arguments.getInt("CATEGORYID")));
				clientHelper = new ClientHelper(context, "product_categoryProductList", params, mHandler);
			} else {// categoryid

				params.addBodyParameter("categoryid", String.valueOf(arguments.getInt("CATEGORYID")));
				clientHelper = new ClientHelper(context, "product_categoryProductList", params, mHandler);
			}
		}
		clientHelper.isShowProgress(false);
		// Set before sending, so a pull-up that arrives while a refresh is pending is refused by
		// onFooterLoad; only a successful refresh reply clears it.
		refreshing = loadType == 0;
		clientHelper.sendPost();
		if (firstLoad == true) {
			progressBar1.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {// 上拉加载更多
		// While a refresh is pending, the footer is closed at once and no page is requested.
		if (refreshing) {
			abPullToRefresh.onFooterLoadFinish();
			return;
		}
		// The page number is raised before the request and lowered again if the request fails.
		pageno++;
		loadType = 1;// 上拉加载
		getData();

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {// 下拉刷新
		// A refresh always restarts at page 1 and is not blocked by refreshing; its reply rebuilds
		// the adapter from scratch.
		pageno = 1;
		loadType = 0;// 下来刷新
		getData();
	}

	/**
	 * Stores the tab index. Must run before the view is built.
	 */
	public void setPosition(int i) {
		this.position = i;

	}
}
