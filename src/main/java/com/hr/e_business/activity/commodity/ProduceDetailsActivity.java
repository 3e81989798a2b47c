/*
 * Shows one product's detail page: it posts the Intent's "id" to the product detail action, fills
 * a header above a comment list from the reply, then posts a second request for that product's
 * comments. The product reply arrives on mHandler, which stores productModel, fills the header
 * views and calls getCommets; the comment reply arrives on mCHandler, which appends to list and
 * creates or refreshes the CommentAdapter. productModel is the state shared by the buy buttons,
 * share icon, image gallery, phone and map actions, and each of them does nothing with the product
 * while it is still null. onCreate must run initView before initData so every view field is bound
 * before a reply can arrive.
 */
package com.hr.e_business.activity.commodity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hr.e_business.activity.MapActivity;
import com.hr.e_business.activity.OrderActivity;
import com.hr.e_business.activity.mycenter.LoginActivity;
import com.hr.e_business.adapter.CommentAdapter;
import com.hr.e_business.adapter.ShopCouponAdapter;
import com.hr.e_business.adapter.ShopCouponAdapter2;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.CommentsEntity;
import com.hr.e_business.bean.CommentsModel;
import com.hr.e_business.bean.ProductModel;
import com.hr.e_business.bean.ProductsEntity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.AppManager;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.ShareUtils;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.NoScrollGridView;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;
import java.util.List;

public class ProduceDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private Dialog ad;
	private TextView shop_distance;
	private TextView shopaddr;
	private TextView shoptel;
	private TextView producedetail_info;
	private WebView wb_content;
	private Context mContext;
	private NoScrollGridView yh_gridview;
	private ImageView producedetail_iv_project_pic;
	private TextView pro_deatail_number_t;
	private BitmapUtils bitmap;
	private ImageView product_iv_project_pic;
	TextView product_title;
	TextView product_info;
	TextView product_youfei;
	TextView product_saledNumber;
	TextView product_tv_project_moneyinfo;
	TextView product_tv_project_oldmoney;
	private SweetAlertDialog dialogContent;
	/**
	 * Stays null until a product reply parses with a non-null product, so every handler that uses
	 * it checks it first.
	 */
	private ProductsEntity productModel;
	private CommentAdapter commentAdapter;
	private TextView product_detail_userule;
	private ShopCouponAdapter couponAdapter;
	private ShopCouponAdapter2 couponAdapter2;
	/**
	 * Messages whose obj is null are dropped, including what 0; what 1001 carries the JSON string
	 * and what 0 shows the no-network dialog.
	 */
	Handler mHandler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			if (msg != null && msg.obj != null) {
				switch (msg.what) {
				case 1001:
					ProductModel pModel = JsonUtils.deserializeAsObject(
							(String) msg.obj, ProductModel.class);
					if (pModel != null) {
						productModel = pModel.product;
						if (productModel != null) {
							product_title.setText(productModel.getName());
							product_info.setText(productModel.getIntroduce());
							product_youfei.setText("邮费 ：5");
							product_saledNumber.setText("已售 ："
									+ productModel.getSellcount());
							// Only "n" selects the normal current price; any other value shows the
							// VIP price, with the list price struck through beside it.
							if(productModel.getIsVipProduct().equals("n"))
							{
								product_tv_project_moneyinfo.setText(productModel
										.getNowPrice() + "");
							}else
							{
								product_tv_project_moneyinfo.setText(productModel
										.getVipPrice() + "");
							}

							product_tv_project_oldmoney.setText(productModel
									.getPrice() + "");
							// setFlags replaces the paint's whole flag set with the strike-through
							// flag rather than adding to it.
							product_tv_project_oldmoney.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);

							if (productModel.getImages() != null){
								// An empty image list passes "" to the loader; a null list skips
								// the big image entirely.
								bitmap.display(producedetail_iv_project_pic,productModel.getImages().size()>0?productModel.getImages().get(0):"");
							}

							bitmap.display(product_iv_project_pic,
									productModel.getPicture());
							producedetail_info.setText(productModel
									.getIntroduce());
							shopaddr.setText(productModel.getCompany().getAddress());
							shoptel.setText(productModel.getCompany().getTelephone());
							// The distance view is hidden even though longitude and latitude are
							// sent with the request.
							shop_distance.setVisibility(View.GONE);
							// The counter starts at the first image, e.g. three images give "1/3". A null
							// list gives "0".
							pro_deatail_number_t.setText(productModel.getImages() != null ? "1/"+productModel.getImages().size() : "0");
							product_detail_userule.setText(productModel
									.getUseRule());
							// Comments are fetched only after the product has loaded, keyed by the
							// id from the reply rather than the Intent extra.
							getCommets(productModel.getId());
						}
					}
					break;
				case 0:
					new SweetAlertDialog(
							ProduceDetailsActivity.this,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									getResources().getString(
											R.string.no_network))
							.setContentText(
									getResources().getString(
											R.string.network_alert))
							.setConfirmText(
									getResources()
											.getString(R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
										}
									}).show();
					break;
				}
			}
		};
	};
	ListView mlist;
	private View headerView;
	private AbPullToRefreshView mPullRefreshView;

	/**
	 * Holds every comment received; the adapter is built on this same list, so appending and then
	 * calling notifyDataSetChanged is enough to refresh it.
	 */
	private List<CommentsEntity> list = new ArrayList<CommentsEntity>();
	/**
	 * Sent as the page number; nothing in this class changes it, so each comment request asks for
	 * page 0 with up to 100 comments.
	 */
	private int pageno = 0;
	protected CommentsModel model;

	Handler mCHandler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			if (msg != null && msg.obj != null) {
				switch (msg.what) {
				case 1001:
					model = JsonUtils.deserializeAsObject((String) msg.obj,
							CommentsModel.class);
					// A reply with zero comments leaves no adapter set, so the list keeps the null
					// adapter from initHeader and shows only the header.
					if (model != null && model.getComments().size() > 0) {
						list.addAll(model.getComments());
						// The first non-empty reply creates and sets the adapter; any later one
						// only notifies it.
						if (commentAdapter == null) {
							commentAdapter = new CommentAdapter(mContext, list);
							mlist.setAdapter(commentAdapter);
						} else {
							commentAdapter.notifyDataSetChanged();
						}
					}
					break;
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		bitmap = xUtilsImageLoader.getInstence(mContext);
		// initView binds the header views that the reply handlers write to, so it must come before
		// initData starts the request.
		initView();
		initData();
	}

	protected void getCommets(String id) {
		final RequestParams params = new RequestParams();
		params.addBodyParameter("pageNo", pageno + "");
		params.addBodyParameter("pageSize", "100");
		params.addBodyParameter("productId", id);
		ClientHelper clientHelper = new ClientHelper(this,
				"productCommentList.action", params, mCHandler);
		// The progress indicator is turned on for this request, and again for the product request
		// in initData.
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}

	
	private void initView() {

		initTitle();
		mlist = (ListView) findViewById(R.id.mlist);
		// This layout is shared, so the unused section is hidden here.
		findViewById(R.id.lin_yuyue).setVisibility(View.GONE);
		mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// The header is added before any adapter is set, because ListView on older Android
		// versions rejects addHeaderView after setAdapter.
		initHeader();
		mPullRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
					}
				});
		// Pull-to-refresh and load-more are both off, so comments come only from the single
		// request sent after the product loads.
		mPullRefreshView.setPullRefreshEnable(false);
		mPullRefreshView.setLoadMoreEnable(false);
		mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
	}
	private void initHeader() {
		headerView = View.inflate(mContext, R.layout.header_produce, null);
		mlist.addHeaderView(headerView);
		initHeaderProduceOnclick();
		// A null adapter is set so the list is laid out with just the header until the first
		// comment reply builds the real adapter.
		mlist.setAdapter(null);

	}

	private void initHeaderProduceOnclick() {
		initProduceOnclik();
		initProduceDetailOnclik();
		initShopInfo_tel_Onclick();
	}

	private void initProduceDetailOnclik() {
		producedetail_iv_project_pic = (ImageView) findViewById(R.id.iv_projectdeatil_pic);
		pro_deatail_number_t = (TextView)findViewById(R.id.pro_deatail_number_t);
		producedetail_iv_project_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(productModel!=null&&productModel.getImages()!=null){
					// Copies the image URLs into a new list and opens the gallery at index 0; the
					// tap does nothing before the product or its image list exists.
					ArrayList<String>list = new ArrayList<String>();
					for(int i =0;i<productModel.getImages().size();i++)
					{
						list.add(productModel.getImages().get(i));
					}
					AbAppUtil.imageBrower(mContext, 0, list);
				}
			}
		});
		producedetail_info = (TextView) findViewById(R.id.product_detail_info);
	}

	private void initProduceOnclik() {
		product_iv_project_pic = (ImageView) findViewById(R.id.iv_project_pic);
		product_title = (TextView) findViewById(R.id.title);
		product_info = (TextView) findViewById(R.id.info);
		product_youfei = (TextView) findViewById(R.id.youfei);
		product_saledNumber = (TextView) findViewById(R.id.saledNumber);
		product_tv_project_moneyinfo = (TextView) findViewById(R.id.tv_project_money);
		product_tv_project_oldmoney = (TextView) findViewById(R.id.tv_project_oldmoney);
		product_detail_userule = (TextView) findViewById(R.id.product_detail_userule);
	}

	public void qucklyBuy(View v) {
		// A logged-in tap does nothing until the product has loaded.
		if (isLogin() && productModel != null) {
			// A product whose flag is "y" can be bought only when the stored rank is exactly "R0";
			// any other rank, including an unset one (""), gets a toast instead of the order
			// screen.
			if (productModel.getIsVipProduct().equals("y")&&!Myshared.getString(Myshared.RANK, "").equals("R0")) {
				CommonToast.showLongToastMessage(mContext,"暂不支持非会员购买此商品！");
			} else {
				Intent intent = new Intent(mContext,
						OrderActivity.class).putExtra("data", productModel);
				startActivity(intent);
			}
		}

	}
	/**
	 * Same checks and order hand-off as qucklyBuy, for a second buy button.
	 */
	public void qucklyBuy2(View v) {
		if (isLogin() && productModel != null) {
			if (productModel.getIsVipProduct().equals("y")&&!Myshared.getString(Myshared.RANK, "").equals("R0")) {
				CommonToast.showLongToastMessage(mContext,"暂不支持非会员购买此商品！");
			} else {
				Intent intent = new Intent(mContext,
						OrderActivity.class).putExtra("data", productModel);
				startActivity(intent);
			}
		}

	}
	/**
	 * Has a side effect: when not logged in it opens LoginActivity and returns false, so callers
	 * stop there and the user lands on login.
	 */
	public boolean isLogin() {
		boolean isLogin = false;
		if (Myshared.isLogin()) {
			isLogin = true;
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
		return isLogin;
	}

	private void initTitle() {
		titleIvRight.setImageResource(R.drawable.share);
		title_gwc_number.setVisibility(View.GONE);
		titleView.setText("产品详情");
		titleIvRight.setVisibility(View.VISIBLE);
		titleIvRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (productModel != null) {
					// Shares the product's name, introduction and picture; a tap before the
					// product loads does nothing.
					ShareUtils.shareContent(0, "0", ProduceDetailsActivity.this,
							productModel.getName(), productModel.getIntroduce(),
							productModel.getPicture());
				}
			}
		});
	}

	private void initShopInfo_tel_Onclick() {
		findViewById(R.id.lin_b).setVisibility(View.VISIBLE);
		shoptel = (TextView) findViewById(R.id.shop_tel);
		shopaddr = (TextView) findViewById(R.id.shop_addr);
		shop_distance = (TextView) findViewById(R.id.shop_distance);
		// Both views route to this activity's onClick, which switches on the view id.
		shoptel.setOnClickListener(this);
		shopaddr.setOnClickListener(this);
	}

	private void loadWeb() {
		WebSettings webSetting = wb_content.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(false);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wb_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
		wb_content.getSettings().setJavaScriptEnabled(true);
		wb_content.setVerticalScrollBarEnabled(false);
		wb_content.setVerticalScrollbarOverlay(false);
		wb_content.setHorizontalScrollBarEnabled(false);
		wb_content.setHorizontalScrollbarOverlay(false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initData() {
		final RequestParams params = new RequestParams();
		// Longitude and latitude come from shared preferences and default to empty strings when
		// unset.
		params.addBodyParameter("id", getIntent().getStringExtra("id"));
		params.addBodyParameter("longitude", Myshared.getString("lon", ""));
		params.addBodyParameter("latitude", Myshared.getString("lat", ""));

		ClientHelper clientHelper = new ClientHelper(this,
				"productDetail.action", params, mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}

	protected void resolve(String json) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shop_tel:
			// The dialog is kept in a field so both button listeners can dismiss it before acting.
			ad = AbAppUtil.createAlertDialog(this, "", "是否允许拨打电话？", "取消", "拨打",
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
							// The call is placed only for a loaded product with a non-empty
							// telephone; otherwise a toast is shown.
							if (productModel != null
									&& productModel.getCompany().getTelephone() != null
									&& productModel.getCompany().getTelephone()
											.length() > 0) {
								AbAppUtil.callPhone(
										mContext,
										productModel.getCompany()
												.getTelephone(), "0");
							} else
								CommonToast.showLongToastMessage(mContext,
										"联系方式未维护！");
						}
					});

			break;
		case R.id.shop_addr:
			if (productModel != null) {
				Intent intent = new Intent(mContext, MapActivity.class);
				// The whole company object is passed under "shop" for the map screen.
				intent.putExtra("shop", productModel.getCompany());
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

}
