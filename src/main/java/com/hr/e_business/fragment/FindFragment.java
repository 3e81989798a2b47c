/*
 * Shows a paged product list from productList.action, optionally topped by a header holding an
 * image banner and a five-item category grid. The header exists only when the "isvip" argument is
 * false; newInstance(String) sets up a search by name without it, yet still sends isVip "n".
 * initData posts the current page, mHandler appends products to productList, and after each
 * successful reply while pageno is 0, getBaner loads banner images into networkImages through
 * mBannerHandler. A pull-down refresh clears products and images and restarts at page 0, while a
 * pull-up increments pageno first. The banner turns while the fragment is resumed and stops on
 * pause.
 */
package com.hr.e_business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.activity.SubjectListActivity;
import com.hr.e_business.activity.commodity.ProduceDetailsActivity;
import com.hr.e_business.adapter.DiscountAdapter;
import com.hr.e_business.adapter.ImageTextAdapter;
import com.hr.e_business.adapter.NetworkImageHolderView2;
import com.hr.e_business.bean.Banner2;
import com.hr.e_business.bean.ProductListModel;
import com.hr.e_business.bean.ProductsEntity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.MyListView;
import com.hr.e_business.widget.NoScrollGridView;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment implements
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {
	private ListView mlist;
	private AbPullToRefreshView abPullToRefresh;
	private DiscountAdapter adapter;
	private LinearLayout in_lunbo;
	private ClientHelper clientHelper;
	private ConvenientBanner convenientBanner;
	protected Banner2 banner;
	private NoScrollGridView gridView;
	/**
	 * When true, no header is inflated, so in_lunbo, convenientBanner and gridView stay null;
	 * every use of them is guarded by !isVip.
	 */
	private boolean isVip;
	/**
	 * Banner entries decoded from the indexImgList.action reply; mBannerHandler only ever appends
	 * to this list.
	 */
	ArrayList<Banner2> networkImages = new ArrayList<Banner2>();
	private boolean isSeach;
	private String name;

	/**
	 * Default, non-VIP listing with the banner header.
	 */
	public static FindFragment newInstance() {
		FindFragment findFragment = new FindFragment();
		Bundle args = new Bundle();
		args.putBoolean("isvip", false);
		findFragment.setArguments(args);
		return findFragment;
	}
	/**
	 * Posts with no body parameters; the reply goes to mBannerHandler, not mHandler.
	 */
	protected void getBaner() {
		RequestParams params = new RequestParams();
		clientHelper = new ClientHelper(context, "indexImgList.action", params,
				mBannerHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}
	public static FindFragment newInstance(boolean isvip) {
		FindFragment findFragment = new FindFragment();
		Bundle args = new Bundle();
		args.putBoolean("isvip", isvip);
		findFragment.setArguments(args);
		return findFragment;
	}

	/**
	 * Search mode: isvip is set so no header is shown, and isseach makes initData send isVip "n"
	 * together with the given name.
	 */
	public static FindFragment newInstance(String name) {
		FindFragment findFragment = new FindFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putBoolean("isseach", true);
		args.putBoolean("isvip", true);
		findFragment.setArguments(args);
		return findFragment;
	}

	@Override
	public View initView() {
		view = View.inflate(this.context, R.layout.main_fragment_find, null);
		abPullToRefresh = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		abPullToRefresh.setOnHeaderRefreshListener(this);
		abPullToRefresh.setOnFooterLoadListener(this);
		mlist = (MyListView) view.findViewById(R.id.mlist_find);
		// initHeader runs before any adapter is set, since a ListView on older Android versions
		// accepts header views only before setAdapter.
		if (!isVip) {
			initHeader();
		}
		mlist.setAdapter(null);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// the header row (banner and category grid) is no product
				if (i < mlist.getHeaderViewsCount()) {
					return;
				}
				Intent intent = new Intent();

				// without VIP the list has a header view, so positions are shifted by one
				intent.setClass(context,ProduceDetailsActivity.class).putExtra("id", productList.get(isVip?i:i-1).getId());
				context.startActivity(intent);
			}
		});
		return view;
	}
	private int pageno = 0;
	private int pagesize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isVip = getArguments().getBoolean("isvip");
		isSeach = getArguments().getBoolean("isseach");
		name = getArguments().getString("name");
	}

	@Override
	public void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityid", Myshared.getInt("cityid", 0) + "");
		params.addBodyParameter("longitude", Myshared.getString("lon", "116"));
		params.addBodyParameter("latitude", Myshared.getString("lat", "39"));
		// Only the non-search listing sends "y" for VIP; a search always sends "n" even though its
		// arguments set isvip.
		if (!isSeach) {
			if (isVip) {
				params.addBodyParameter("isVip", "y");
			} else {
				params.addBodyParameter("isVip", "n");
			}
		} else {
			params.addBodyParameter("isVip", "n");
		}
		params.addBodyParameter("ordercol", "0");
		// name is set only by the search factory; the other factories leave it out, so onCreate
		// read null for it.
		params.addBodyParameter("name", name);
		params.addBodyParameter("pageNo", pageno + "");
		params.addBodyParameter("pageSize", pagesize + "");
		clientHelper = new ClientHelper(context, "productList.action", params,
				mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();

	}

	/**
	 * titles, imgs and ids are parallel: the grid shows titles and imgs, and a tap at position i
	 * sends titles[i] as the list title and ids[i] as the category id, so all three must keep the
	 * same length and order.
	 */
	String[] titles = { "儿童游乐", "教育培训", "婴童水育", "亲子旅游", "亲子购物" };
	int[] imgs = { R.drawable.t1, R.drawable.t2, R.drawable.t5, R.drawable.t3,
			R.drawable.t4, };
	int[] ids = { 20, 21, 24, 22, 23 };

	private void initHeader() {
		View headerview = View.inflate(context,
				R.layout.main_fragment_findheaderview, null);
		mlist.addHeaderView(headerview);
		in_lunbo = (LinearLayout) headerview.findViewById(R.id.lin_lunbo);
		convenientBanner = (ConvenientBanner) headerview
				.findViewById(R.id.convenientBanner);
		gridView = (NoScrollGridView) headerview.findViewById(R.id.gridView);
		gridView.setAdapter(new ImageTextAdapter(context, titles, imgs));
		MainActivity.menu.addIgnoredView(in_lunbo);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(context, SubjectListActivity.class);
				intent.putExtra("titlename", titles[i]);
				intent.putExtra("type", 0);
				intent.putExtra("ids", ids[i]);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Rebuilds the banner pages from the current networkImages, with two indicator drawables and
	 * an accordion page transition.
	 */
	protected void setViewPaper() {
		convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView2>() {
			@Override
			public NetworkImageHolderView2 createHolder() {
				return new NetworkImageHolderView2();
			}
		}, networkImages)
				.setPageIndicator(
						new int[] { R.drawable.circle_03, R.drawable.circle_04 })
				.setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);
	}

	List<ProductsEntity> productList = new ArrayList<ProductsEntity>();
	/**
	 * Same reply codes as the banner handler uses: 0 marks a failed request and 1001 carries the
	 * JSON string; anything else, or a null obj, is dropped.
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
				// The refresh indicators finish only when the user confirms; no banner request is
				// made after a failure.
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
				productModel = JsonUtils.deserializeAsObject((String) msg.obj,
						ProductListModel.class);
				// A reply that decodes to no model or no product list adds nothing and leaves
				// pageno as it is; e.g. if page 2 decodes to nothing, the next pull-up requests
				// page 3.
				if (productModel != null && productModel.getProducts() != null) {
					if (pageno>0&&productModel.getProducts().size() == 0) {
						CommonToast.showLongToastMessage(context, "没有更多了");
					}
					productList.addAll(productModel.getProducts());
					// The adapter wraps productList directly, so later pages only call
					// notifyDataSetChanged; it is created on the first data, after any header was
					// added.
					if (adapter == null) {
						adapter = new DiscountAdapter(getActivity(),
								productList);
						mlist.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				abPullToRefresh.onHeaderRefreshFinish();
				abPullToRefresh.onFooterLoadFinish();
				// Banner images are fetched once per page-0 load, i.e. on the first load and after
				// each pull-down refresh, which has just cleared networkImages.
				if (pageno == 0) {
					getBaner();
				}
				break;
			}
		}

	};

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		pageno++;
		initData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// 初始化数据并显示
		productList.clear();
		// Notifying right after the clear empties the visible rows before the new page 0 arrives.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Cleared here because the banner reply appends; without this, each refresh would add the
		// same slides again.
		networkImages.clear();
		pageno = 0;
		initData();
	}

	ProductListModel productModel;
	Handler mBannerHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 1001:

				try {
					// Each object in the "indexImgs" array becomes one Banner2; on a
					// JSONException, entries parsed before the failure stay in networkImages and
					// the banner view is not updated.
					JSONArray indexJson = new JSONObject((String) msg.obj)
							.getJSONArray("indexImgs");
					for (int i = 0; i < indexJson.length(); i++) {
						networkImages.add(new Banner2(indexJson
								.getJSONObject(i)));
					}
					// For VIP or search views the images are still collected but never shown, as
					// no header exists.
					if (!isVip) {
						if (networkImages.size() > 0) {
							in_lunbo.setVisibility(View.VISIBLE);
							setViewPaper();
							// Turning starts only while resumed; if the reply arrives while
							// paused, onResume starts it later.
							if (isResumed()) {
								convenientBanner.startTurning(3000);
							}
						} else {
							in_lunbo.setVisibility(View.GONE);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Starts turning with a 3000 ms interval. Images arriving after this resume start turning
		// when they are set.
		if (!isVip && networkImages != null && networkImages.size() > 0) {
			convenientBanner.startTurning(3000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!isVip) {
			convenientBanner.stopTurning();
		}
	}
}
