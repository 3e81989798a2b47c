/*
 * Shows one coupon product and the comments on it. onCreate binds the views, then initData posts
 * the "id" extra from the launching intent and the stored longitude and latitude to the product
 * detail action. mHandler receives that reply, fills the shop and price views, stores productModel
 * and then requests that product's comments, which mCHandler appends below the list header.
 * productModel stays null until the detail reply arrives: the call and map handlers check it for
 * null, while the buy handlers pass it to the order screen as it is.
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
import android.view.View.OnClickListener;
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
import com.hr.e_business.utils.xUtilsImageLoader;
import com.hr.e_business.widget.AbPullToRefreshView;
import com.hr.e_business.widget.AbPullToRefreshView.OnFooterLoadListener;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.NoScrollGridView;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.hr.e_business.widget.dialog.SweetAlertDialog.OnSweetClickListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailsActivity extends BaseActivity implements
		OnClickListener {
	/** 优惠券 规格适配器 */
	private ShopCouponAdapter couponAdapter;
	/** 购物车规格适配器 */
	private ShopCouponAdapter2 couponAdapter2;
	/** 表头栏目 */
	private View headerView;
	/** 管理上下文 */
	private Context mContext;
	/** 优惠券 规格 */
	private NoScrollGridView yh_gridview;

	private TextView info;

	private SweetAlertDialog dialogContent;
	private AbPullToRefreshView mPullRefreshView;
	ListView mlist;
	/**
	 * Sent as pageNo by getCommets; as an int field it starts at 0.
	 */
	protected int pageno;
	/**
	 * Holds the most recently parsed comment page, replaced on each mCHandler reply.
	 */
	protected CommentsModel model;
	private TextView top_number, shoptel, shopaddr, shop_distance;
	private ImageView image_count, shop_icon;
	private TextView tv_add, tv_des, nowprice, price, saledNumber, buy_rules,
			product_detail_userule, pro_deatail_number_t;
	private TextView producedetail_info;
	private BitmapUtils bitmap;
	/**
	 * Set only by mHandler from the detail reply, so it stays null until that request succeeds.
	 */
	private ProductsEntity productModel;
	private WebView wb_content;
	/**
	 * Handles the reply to the product detail request: what 1001 carries the JSON string and 0
	 * raises a no-network warning. A message whose obj is null is dropped whatever its what value,
	 * so a 0 without obj shows nothing.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (msg != null && msg.obj != null) {
				switch (msg.what) {
				case 1001:
					ProductModel pModel = JsonUtils.deserializeAsObject(
							(String) msg.obj, ProductModel.class);
					productModel = pModel.product;
					if (productModel != null) {
						tv_des.setText(productModel.getCompany().getAddress());
						tv_add.setText(productModel.getCompany().getShopName());
						bitmap.display(shop_icon, productModel.getCompany()
								.getShowPic());
						// A null picture list shows "0" and no banner image. Otherwise the first
						// picture is shown with a counter, for example three pictures give "1/3",
						// while an empty list displays an empty address and "1/0".
						if (productModel.getCompany().getPictures() != null) {
							bitmap.display(image_count, productModel.getCompany().getPictures().size() > 0 ? productModel.getCompany().getPictures().get(0) : "");
							
							top_number.setText("1/" + productModel.getCompany().getPictures().size());
						}else {
							top_number.setText("0");
						}
						shopaddr.setText(productModel.getCompany()
								.getAddress());
						shoptel.setText(productModel.getCompany()
								.getTelephone());

						nowprice.setText("￥" + productModel.getNowPrice());
						price.setText("￥" + productModel.getPrice());
						// The strike-through marks the original price as crossed out beside
						// nowprice.
						price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						saledNumber.setText(productModel.getSellcount() + "");
						buy_rules.setText(productModel.getUseRule() + "");
						shop_distance.setVisibility(View.GONE);
						// The comment request is chained here because it needs the product id,
						// which is only known once the detail reply has been parsed.
						getCommets(productModel.getId()+"");
					}

					break;
				case 0:
					new SweetAlertDialog(CouponDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getResources().getString(R.string.no_network))
							.setContentText(getResources().getString(R.string.network_alert))
							.setConfirmText(getResources().getString(R.string.i_kown))
							.setConfirmClickListener(new OnSweetClickListener() {
								
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
								
									
								}
							}).show();
					break;
				default:
					break;
				}
			}
		};
	};
	private Dialog ad;
	private CommentAdapter commentAdapter;
	private List<CommentsEntity> list = new ArrayList<CommentsEntity>();
	/**
	 * Handles comment replies by appending each non-empty page to list. The adapter is created and
	 * attached on the first such page, and later pages only notify it. An empty page changes
	 * nothing.
	 */
	Handler mCHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (msg != null && msg.obj != null) {
				switch (msg.what) {
				case 1001:
					model = JsonUtils.deserializeAsObject((String) msg.obj,
							CommentsModel.class);
					if (model != null && model.getComments().size() > 0) {
						list.addAll(model.getComments());
						 if(commentAdapter==null){
				              commentAdapter=new CommentAdapter(mContext, list);
				              mlist.setAdapter(commentAdapter);
				          }else{
				        	  commentAdapter.notifyDataSetChanged();
				          }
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
		setContentView(R.layout.activity_details);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		bitmap = xUtilsImageLoader.getInstence(mContext);
		// Views are bound before the request is sent, so the handlers find every field set when
		// the reply lands.
		initView();
		initData();

	}

	private void initView() {
		initTitle();
		mlist = (ListView) findViewById(R.id.mlist);
		mPullRefreshView=(AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		initHeader();
		mPullRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				
				
			}
		});
		// Pulling down to refresh is off, while footer loading is on.
		mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.setLoadMoreEnable(true);
		mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}

	private void initHeader() {
		// Only yh_gridview is looked up inside headerView; the other header fields are found with
		// the activity's findViewById.
		headerView = View.inflate(mContext, R.layout.header_coupon, null);
		findViewById(R.id.favorite).setVisibility(View.GONE);
		mlist.addHeaderView(headerView);
		initShopCouponHeaderOnclick();
		// The list has no adapter until mCHandler attaches the comment adapter on the first
		// non-empty page.
		mlist.setAdapter(null);
	}

	/**
	 * Posts the page number, a fixed page size of 100 and the product id, with a progress
	 * indicator, and routes the reply to mCHandler.
	 */
	protected void getCommets(String id){
		RequestParams params=new RequestParams();
		params.addBodyParameter("pageNo", pageno+"");
		params.addBodyParameter("pageSize", "100");
		params.addBodyParameter("productId", id);
		
		ClientHelper clientHelper=new ClientHelper(this, "productCommentList.action", params,mCHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}
	/**
	 * 优惠券详情 表头
	 */
	private void initShopCouponHeaderOnclick() {
		initShopBanerOnclick();
		initShopBuyKnow();
		initShopInfo_tel_Onclick();
		initCouponOnclick();
		initCommentsOnclick();
	}

	/**
	 * 购买须知
	 */
	private void initShopBuyKnow() {
		nowprice = (TextView) findViewById(R.id.nowprice);
		price = (TextView) findViewById(R.id.price);
		saledNumber = (TextView) findViewById(R.id.saledNumber);
		buy_rules = (TextView) findViewById(R.id.buy_rules);

	}

	/**
	 * 快速购买
	 */
	public void qucklyBuy(View v) {
		// When logged out, isLogin opens the login screen and nothing else happens. When logged
		// in, productModel goes to the order screen as "data", which is null if the detail reply
		// has not yet arrived.
		if (isLogin()) {
			Intent intent = new Intent(mContext, OrderActivity.class).putExtra(
					"data", productModel);
			startActivity(intent);
		}
	}

	/**
	 * 快速购买
	 */
	public void qucklyBuy2(View v) {
		// Behaves exactly like qucklyBuy and serves a second buy button.
		if (isLogin()) {
			Intent intent = new Intent(mContext, OrderActivity.class).putExtra(
					"data", productModel);
			startActivity(intent);
		}
	}

	/**
	 * 顾客评论 事件
	 */
	private void initCommentsOnclick() {

	}

	private void initCouponOnclick() {
		yh_gridview = (NoScrollGridView) headerView
				.findViewById(R.id.yh_gridview);
		// A single column makes the grid read as a vertical list.
		yh_gridview.setNumColumns(1);

	}

	private void initTitle() {
		titleIvRight.setImageResource(R.drawable.share);
		title_gwc_number.setVisibility(View.GONE);
		titleView.setText("优惠详情");
		// The share icon and its toast listener are set up, but the icon is hidden right after.
		titleIvRight.setVisibility(View.GONE);
		titleIvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonToast.showLongToastMessage(mContext, "分享成功!");

			}
		});
	}

	/**
	 * 商家电话、地址 点击事件
	 */
	private void initShopInfo_tel_Onclick() {
		shoptel = (TextView) findViewById(R.id.shop_tel);
		shopaddr = (TextView) findViewById(R.id.shop_addr);
		shop_distance = (TextView) findViewById(R.id.shop_distance);

		// Both clicks go to this activity's onClick, which tells them apart by view id.
		shoptel.setOnClickListener(this);
		shopaddr.setOnClickListener(this);
	}

	/**
	 * Banner事件处理
	 */
	private void initShopBanerOnclick() {

		top_number = (TextView) findViewById(R.id.top_number);
		shop_icon = (ImageView) findViewById(R.id.shop_icon);
		image_count = (ImageView) findViewById(R.id.image_count);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_des = (TextView) findViewById(R.id.tv_des);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initData() {
		RequestParams params=new RequestParams();
		// Missing stored coordinates are sent as empty strings, the default passed to Myshared.
		params.addBodyParameter("id", getIntent().getStringExtra("id"));
		params.addBodyParameter("longitude", Myshared.getString("lon", ""));
		params.addBodyParameter("latitude", Myshared.getString("lat", ""));
		ClientHelper clientHelper=new ClientHelper(this, "productDetail.action", params, mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_tel:
			// Asks before dialling: cancel only dismisses, and the call button dismisses then
			// dials only when the company has a non-empty telephone, otherwise it toasts that no
			// contact is on file.
			ad = AbAppUtil.createAlertDialog(this, "", "是否允许拨打电话？", "取消",
					"拨打", new OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();

						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
							if (productModel != null
									&& productModel.getCompany()
											.getTelephone() != null
									&& productModel.getCompany()
											.getTelephone().length() > 0) {
								AbAppUtil.callPhone(mContext,
										productModel.getCompany()
												.getTelephone(), "0");
							}else {
								CommonToast.showLongToastMessage(mContext, "联系方式未维护！");
							}

						}
					});

			break;
		case R.id.shop_addr:
			// The map opens only after the detail reply has set productModel, with the company
			// passed as "shop".
			if (productModel != null) {
				Intent intent = new Intent(mContext, MapActivity.class);
				intent.putExtra("shop", productModel.getCompany());
				startActivity(intent);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Besides answering, it opens the login screen whenever it returns false, so callers need not
	 * do that themselves.
	 */
	public boolean isLogin() {
		if (Myshared.isLogin()) {
			return true;
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			return false;
		}
	}

}
