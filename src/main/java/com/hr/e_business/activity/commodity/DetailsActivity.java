/*
 * Shows a shop's detail screen: a header chosen by the "type" intent extra sits above a list of
 * comments. Loading runs as a chain: initData posts companyDetail.action to mHandler, whose
 * success branch fills the header and then calls getShopProduct. mProductHandler fills the product
 * grid and, once the shop is known, getCommets fetches comments for mCHandler, which appends them
 * to the shared list. shopModel and productModel are shared by the handlers and the click
 * listeners, and the listeners check shopModel before using it. Tapping the heart flips isfavarite
 * first and then posts the add or remove request that matches the new state.
 */
package com.hr.e_business.activity.commodity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.hr.e_business.bean.HeadEntityModel;
import com.hr.e_business.bean.ProductListModel;
import com.hr.e_business.bean.ProductsEntity;
import com.hr.e_business.bean.ShopModel;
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

import org.apache.commons.lang3.StringUtils;

/**
 * Implements OnClickListener so the phone and address views, registered in
 * initShopInfo_tel_Onclick, both route to this activity's onClick.
 */
public class DetailsActivity extends BaseActivity implements
		OnClickListener {
	private Context mContext;
	private TextView info,shopaddr,shoptel;
	private ImageView shop_icon, image_count,favorite;
	private TextView top_number;
	private TextView tv_add;
	private TextView tv_des;
	private View headerView;
	private NoScrollGridView yh_gridview;
	private ShopCouponAdapter couponAdapter;
	private ShopCouponAdapter2 couponAdapter2;
	private BitmapUtils bitmap;
	private ProductListModel productModel;
	private ShopModel shopModel;
	private ClientHelper clientHelper;
	private CommentAdapter commentAdapter;
	// 1，优惠detail 2，门店buydetail 3,名优特产
	private int type;
	private TextView shop_distance;
	private String shopid;
	private WebView wb_content;
	/**
	 * Comment entries gathered from replies; mCHandler only appends and never clears, so each
	 * reply adds to what the list already shows.
	 */
	private List<CommentsEntity> list = new ArrayList<CommentsEntity>();
	ListView mlist;
	private AbPullToRefreshView mPullRefreshView;
	private Dialog ad;
	/**
	 * Handles replies to the favorite add and remove requests. A 1001 reply whose head result is 0
	 * shows the server's tip as a long toast; nothing here touches the heart icon, so it keeps the
	 * state set before the request.
	 */
	Handler mFHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			if (msg != null&&msg.obj!=null) {
				switch (msg.what) {
				case 1001:
					HeadEntityModel head = JsonUtils.deserializeAsObject(
							(String) msg.obj, HeadEntityModel.class);
					if(head.getHead().getResult()==0){
						CommonToast.showLongToastMessage(mContext, head.getHead().getTip());
					}
					break;
				}
			}
		};
	};
	private SweetAlertDialog dialogContent;

	/**
	 * Receives the companyDetail.action reply. Messages whose obj is null are dropped before the
	 * switch, so the no-network dialog in case 0 appears only when that message carries a non-null
	 * obj.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (msg != null&&msg.obj!=null) {
				switch (msg.what) {
				case 0:
					// The confirm listener is empty, so confirming triggers nothing beyond what
					// the dialog itself does.
					new SweetAlertDialog(DetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getResources().getString(
									R.string.no_network))
							.setContentText(
									getResources().getString(
											R.string.network_alert))
							.setConfirmText(
									getResources().getString(R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
										}
									}).show();
					break;
				case 1001:
					shopModel = JsonUtils.deserializeAsObject(
							(String) msg.obj, ShopModel.class);
					// When the shop is missing, the fields are left as they are, but the product
					// request below is still sent, and its reply then asks for no comments.
					if (shopModel != null&&shopModel.getShop()!=null) {
						// Type 3's header has no shop banner.
						if (type != 3) {
							tv_des.setText(shopModel.getShop().getAddress());
							tv_add.setText(shopModel.getShop().getShopName());
							bitmap.display(shop_icon, shopModel.getShop()
									.getShowPic());
							// With 3 pictures the banner shows the first picture and "1/3"; an
							// empty list shows "" and "1/0"; a null list leaves the image
							// unchanged and shows "0".
							if(shopModel.getShop().getPictures()!=null){
							bitmap.display(image_count, shopModel
									.getShop().getPictures().size()>0 ? shopModel.getShop().getPictures().get(0):"");
							
							top_number.setText("1/" + shopModel.getShop().getPictures().size());
							}else{
								top_number.setText("0");
							}
						}
						info.setText(shopModel.getShop().getShopIntro());
						shopaddr.setText(shopModel.getShop().getAddress());
						shoptel.setText(shopModel.getShop().getTelephone());
						shop_distance
								.setText(shopModel.getShop()
								.getDistance()
								+ "");
						// A blank value or exactly "n" means not favorited; any other value, such
						// as "y", shows the red heart. isfavarite must match the icon because the
						// heart's click toggles from this flag.
						if (StringUtils.isBlank(shopModel.getShop()
								.getIsFavorite())||shopModel.getShop()
								.getIsFavorite().equals("n")) {
							isfavarite=false;
							favorite.setImageResource(R.drawable.heart_gray);
						} else {
							favorite.setImageResource(R.drawable.heart_red);
							isfavarite=true;
						}

					}
					// Products are requested only from here, so they load only after a 1001 detail
					// reply arrives.
					getShopProduct();
					break;

				}
			}
		};
	};
	/**
	 * Receives the productList.action reply and rebuilds the grid adapter from it each time,
	 * replacing whatever adapter initCouponOnclick set.
	 */
	public Handler mProductHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (msg != null&&msg.obj!=null) {
				switch (msg.what) {
				case 0:
					new SweetAlertDialog(DetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getResources().getString(
									R.string.no_network))
							.setContentText(
									getResources().getString(
											R.string.network_alert))
							.setConfirmText(
									getResources().getString(R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
										}
									}).show();
					break;
				case 1001:
					productModel = JsonUtils.deserializeAsObject(
							(String) msg.obj, ProductListModel.class);

					// The type 0 item click indexes productModel's product list by position, so
					// this adapter must be built from that same list.
					couponAdapter = new ShopCouponAdapter(mContext,
							productModel.getProducts());
					// Type 3's header has no grid.
					if (yh_gridview != null) {
						yh_gridview.setAdapter(couponAdapter);
					}
					// Comments are keyed by the shop's own id, so the comment request waits for
					// both the detail and the product replies.
					if (shopModel != null&&shopModel.getShop()!=null) {
						getCommets(shopModel.getShop().getId());
					}
					break;
				}
			}
		};
	};
	private int pageno = 0;
	private int pagesize = 10;
	private int pageNo=0;
	private int pageSize=10;
	private boolean isfavarite=false;

	/**
	 * Posts productList.action for this shop. The city id defaults to 0 and the location to "116"
	 * and "39" when nothing is saved; pageno and pagesize stay 0 and 10, so only the first 10
	 * products are asked for. The clientHelper field is replaced on each call.
	 */
	private void getShopProduct() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityid", String.valueOf(Myshared.getInt("cityid",0)));
		params.addBodyParameter("longitude", Myshared.getString("lon", "116"));
		params.addBodyParameter("latitude", Myshared.getString("lat", "39"));
		params.addBodyParameter("companyID", shopid);
		params.addBodyParameter("isVip", "n");
		params.addBodyParameter("ordercol", "1");
		params.addBodyParameter("name", "");
		params.addBodyParameter("pageNo", String.valueOf(pageno));
		params.addBodyParameter("pageSize", String.valueOf(pagesize));
		clientHelper = new ClientHelper(mContext, "productList.action",
				params, mProductHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}

	/**
	 * Order matters here: type and shopid must be read before initView and initData, because
	 * initHeader switches on type and initData posts shopid.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		bitmap = xUtilsImageLoader.getInstence(mContext);
		// Type picks the header layout and which click setup runs.
		type = getIntent().getIntExtra("type", 0);
		shopid = getIntent().getStringExtra("id");
		// mContext is set above this point because initHeader inflates its header with it.
		initView();
		initData();
	}

	/**
	 * mlist must be looked up before initHeader adds a header to it. Pull-to-refresh and load-more
	 * are both turned off, so the list is never paged by gesture.
	 */
	private void initView() {
		initTitle();
		 mlist = (ListView) findViewById(R.id.mlist);
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		initHeader();
        mPullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {

            }
        });
        mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.setLoadMoreEnable(false);
        mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	}

	/**
	 * Each case adds its header before setAdapter, since ListView on older Android accepts headers
	 * only before an adapter is set. A type outside 0 to 3 adds no header and runs no click setup.
	 */
	private void initHeader() {

		switch (type) {
		case 0:
			headerView = View.inflate(mContext, R.layout.header_shop, null);
			mlist.addHeaderView(headerView);
			initShopDetailHeaderOnclick();
			mlist.setAdapter(null);
			break;
		case 1:
			headerView = View.inflate(mContext, R.layout.header_coupon, null);
			mlist.addHeaderView(headerView);
			initShopCouponHeaderOnclick();
	        mlist.setAdapter(null);
			break;
		case 2:
			headerView = View.inflate(mContext, R.layout.header_shop, null);
			mlist.addHeaderView(headerView);
			initShopBuyDetailHeaderOnclick();
	        mlist.setAdapter(null);
			break;
		case 3:
			headerView = View.inflate(mContext, R.layout.header_produce, null);
			mlist.addHeaderView(headerView);
			initHeaderProduceOnclick();
	        mlist.setAdapter(null);
			break;
        default:
            break;

		}
	}
	
	/**
	 * Posts companyCommentList.action with the shop id sent as productId, page pageno (0) and a
	 * fixed size of 100, so one reply holds at most 100 comments. The reply goes to mCHandler.
	 */
	protected void getCommets(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNo", String.valueOf(pageno));
		params.addBodyParameter("pageSize", "100");
		params.addBodyParameter("productId", id);
		ClientHelper clientHelper = new ClientHelper(this,
				"companyCommentList.action", params, mCHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}

	/**
	 * The first non-empty reply creates the adapter over the shared list and sets it on mlist;
	 * later replies only notify it. A null model or an empty or missing comment list leaves the
	 * list as it was.
	 */
	Handler mCHandler = new Handler() {
		private CommentsModel model;

		public void dispatchMessage(Message msg) {
			if (msg != null&&msg.obj!=null) {
				switch (msg.what) {
				case 1001:
					model = JsonUtils.deserializeAsObject(
							(String) msg.obj, CommentsModel.class);
					if (model != null&&model.getComments()!=null&&model.getComments().size()>0) {
						list.addAll(model.getComments());
						if (commentAdapter == null) {
							commentAdapter = new CommentAdapter(mContext, list);
							mlist.setAdapter(commentAdapter);
						} else {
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

	/**
	 * Type 3 skips the banner and grid setup, which is why mHandler skips the banner for type 3
	 * and mProductHandler checks the grid for null.
	 */
	private void initHeaderProduceOnclick() {
		initProduceOnclik();
		initProduceDetailOnclik();
		initShopInfoOnclick();
		initShopInfo_tel_Onclick();
		initCommentsOnclick();
	}

	private void initProduceDetailOnclik() {
	}

	private void initProduceOnclik() {
	}

	private void initShopBuyDetailHeaderOnclick() {
		// This replaces the title set in initTitle, which runs earlier in initView.
		titleView.setText("购物店详情");
		initShopBanerOnclick();
		initShopInfoOnclick();
		initShopInfo_tel_Onclick();
		initCouponOnclick();
		initCommentsOnclick();
	}

	private void initShopCouponHeaderOnclick() {
		initShopBanerOnclick();
		initShopInfoOnclick();
		initShopBuyKnow();
		initShopInfo_tel_Onclick();
		initCouponOnclick();
		initCommentsOnclick();

	}

	private void initShopBuyKnow() {
	}

	/**
	 * Opens OrderActivity with no extras when logged in; otherwise isLogin has already started the
	 * login screen.
	 */
	public void qucklyBuy(View v) {
		if(isLogin()){
			Intent intent = new Intent(mContext,OrderActivity.class);
			startActivity(intent);
		}
	}

	public void qucklyBuy2(View v) {
		if(isLogin()){
			Intent intent = new Intent(mContext,OrderActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Setup for type 0, the plain shop detail header.
	 */
	private void initShopDetailHeaderOnclick() {
		initFavarite();
		initShopBanerOnclick();
		initShopInfoOnclick();
		initShopInfo_tel_Onclick();
		initCouponOnclick();
		initCommentsOnclick();
	}

	private void initFavarite() {
	}

	/**
	 * Binds the favorite heart. A logged-out tap opens LoginActivity; a logged-in tap before the
	 * shop has loaded does nothing.
	 */
	private void initCommentsOnclick() {
		favorite = (ImageView) findViewById(R.id.favorite);
		favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Myshared.isLogin()){
					// Nothing to favorite until the shop detail has loaded.
					if(shopModel==null||shopModel.getShop()==null){
						return;
					}
					if(isfavarite){
						isfavarite=false;
						favorite.setImageResource(R.drawable.heart_gray);
					}else{
						isfavarite=true;
						favorite.setImageResource(R.drawable.heart_red);
					}
					// Runs after the flip, so going from false to true sends
					// addFavoriteCompany.action and going from true to false sends
					// removeFavoriteCompany.action.
					userOprateFavority();
				}else{
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Types 0 and 1 force one column; type 2 keeps the layout's column count and starts with an
	 * empty product adapter. Every adapter set here is later replaced when mProductHandler sets a
	 * ShopCouponAdapter on the same grid.
	 */
	private void initCouponOnclick() {
		if (type == 0) {
			yh_gridview = (NoScrollGridView) headerView
					.findViewById(R.id.yh_gridview);
			yh_gridview.setNumColumns(1);
		} else if (type == 1) {
			yh_gridview = (NoScrollGridView) headerView
					.findViewById(R.id.yh_gridview);
			yh_gridview.setNumColumns(1);
			couponAdapter2 = new ShopCouponAdapter2(mContext, new ArrayList<String>());
			yh_gridview.setAdapter(couponAdapter2);

		} else if (type == 2) {
			yh_gridview = (NoScrollGridView) headerView
					.findViewById(R.id.yh_gridview);
			couponAdapter = new ShopCouponAdapter(mContext, new ArrayList<ProductsEntity>());
			yh_gridview.setAdapter(couponAdapter);
		}
		// Type 0 opens CouponDetailsActivity with the tapped product's id; types 2 and 3 open
		// ProduceDetailsActivity without extras; type 1 does nothing on tap.
		yh_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// For type 0 the position indexes productModel's products, the same list the grid
				// adapter was built from in mProductHandler.
				if (type == 0) {
					Intent intet = new Intent();
					intet.setClass(mContext, CouponDetailsActivity.class)
							.putExtra("id",
									productModel.getProducts().get(position).getId());
					startActivity(intet);
				} else if (type == 2||type==3) {
					Intent intet = new Intent();
					intet.setClass(mContext, ProduceDetailsActivity.class);
					startActivity(intet);
				}
			}
		});
	}

	private void initTitle() {
		titleIvRight.setImageResource(R.drawable.share);
		title_gwc_number.setVisibility(View.GONE);
		titleView.setText("商家详情");
		titleIvRight.setVisibility(View.VISIBLE);
		// Sharing uses the shop's name, intro and picture, so a tap before the detail loads does
		// nothing.
		titleIvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(shopModel!=null&&shopModel.getShop()!=null){
					ShareUtils.shareContent(0,"0",DetailsActivity.this,shopModel.getShop().getShopName(), shopModel.getShop().getShopIntro(), shopModel.getShop().getShowPic());

				}
			}
		});

	}

	/**
	 * Type 3 also reveals the lin_b section. Both the phone and address views send their taps to
	 * this activity's onClick.
	 */
	private void initShopInfo_tel_Onclick() {
		if (type == 3) {
			findViewById(R.id.lin_b).setVisibility(View.VISIBLE);
		}
		shoptel = (TextView) findViewById(R.id.shop_tel);
		shopaddr = (TextView) findViewById(R.id.shop_addr);
		shop_distance = (TextView) findViewById(R.id.shop_distance);
		shoptel.setOnClickListener(this);
		shopaddr.setOnClickListener(this);

	}

	private void initShopInfoOnclick() {
		info = (TextView) findViewById(R.id.info);

	}
	/**
	 * 用户收藏/取消收藏
	 */
	private void userOprateFavority() {
		// The caller has already checked that shopModel is loaded. A missing user id or token is
		// sent as an empty string, and no progress is shown, so the toggle stays quiet; the reply
		// goes to mFHandler.
		RequestParams params=new RequestParams();
		params.addBodyParameter("companyID", String.valueOf(shopModel.getShop().getId()));
		params.addBodyParameter("uid", Myshared.getString("userid", ""));
		params.addBodyParameter("accessToken", Myshared.getString("token", ""));
		ClientHelper clientHelper;
		if(isfavarite){
			clientHelper = new ClientHelper(this,
					"addFavoriteCompany.action", params, mFHandler);
		}else{
			clientHelper = new ClientHelper(this,
					"removeFavoriteCompany.action", params, mFHandler);
		}
		
		clientHelper.isShowProgress(false);
		clientHelper.sendPost();
		
	}

	/**
	 * Tapping the banner image copies the shop's pictures into a new list and opens the image
	 * browser at index 0; nothing happens while the detail or its pictures are missing.
	 */
	private void initShopBanerOnclick() {

		top_number = (TextView) findViewById(R.id.top_number);
		shop_icon = (ImageView) findViewById(R.id.shop_icon);
		image_count = (ImageView) findViewById(R.id.image_count);
		image_count.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(shopModel!=null&&shopModel.getShop()!=null&&shopModel.getShop().getPictures()!=null){
					ArrayList<String> list=new ArrayList<String>();
					for(int i=0;i<shopModel.getShop().getPictures().size();i++){
						list.add(shopModel.getShop().getPictures().get(i));
					}
				AbAppUtil.imageBrower(mContext, 0, list);
			}
				}
			
		});
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_des = (TextView) findViewById(R.id.tv_des);
	}

	/**
	 * Sets up wb_content for single-column display with zoom and scroll bars turned off;
	 * wb_content must be assigned before this runs.
	 */
	private void loadWeb() {
		WebSettings webSetting = wb_content.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSetting.setJavaScriptEnabled(true);
		// 不支持缩放
		webSetting.setSupportZoom(false);
		// 不显示缩放工具
		webSetting.setBuiltInZoomControls(false);
		webSetting.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		wb_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// 不允许脚本自动打开窗口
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
		// Posts companyDetail.action with the shop id and saved location, using the same "116" and
		// "39" defaults as the product request. If the intent had no id, String.valueOf sends the
		// text "null".
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", String.valueOf(shopid));
		params.addBodyParameter("longitude", Myshared.getString("lon", "116"));
		params.addBodyParameter("latitude", Myshared.getString("lat", "39"));
		ClientHelper clientHelper = new ClientHelper(this,
				"companyDetail.action", params, mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}

	@Override
	public void onClick(View v) {
		// The phone tap keeps the dialog in ad so both buttons can dismiss it. Only "拨打" places
		// the call, and only when the telephone is non-empty; otherwise it shows a toast.
		switch (v.getId()) {
		case R.id.shop_tel:
			ad=AbAppUtil.createAlertDialog(this, "", "是否允许拨打电话？", "取消", "拨打", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			}, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ad.dismiss();
					if(shopModel!=null&&shopModel.getShop()!=null&&shopModel.getShop().getTelephone()!=null&&shopModel.getShop().getTelephone().length()>0){
					AbAppUtil.callPhone(mContext, shopModel.getShop()
							.getTelephone(),shopid);
				}else{
					CommonToast.showLongToastMessage(mContext, "联系方式未维护！");
				}
				}
			});
			
			break;
		case R.id.shop_addr:
			// The map opens only once the shop detail has loaded.
			if(shopModel!=null&&shopModel.getShop()!=null){
                Intent intent = new Intent(mContext, MapActivity.class);
                intent.putExtra("shop", shopModel.getShop());
                startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Same as qucklyBuy but adds an empty "data" extra to the order intent.
	 */
	public void yuyue(View v){
		if(isLogin()){
			Intent intent = new Intent(mContext,OrderActivity.class).putExtra("data", "");
			startActivity(intent);
		}
	}
	/**
	 * Returns Myshared.isLogin(), and when that is false it also starts LoginActivity, so callers
	 * only need to check the result.
	 */
	public boolean isLogin(){
		 boolean isLogin=true;
		 if(Myshared.isLogin()){
				isLogin=true;
			}else{
				isLogin=false;
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
		return isLogin;
	}
}
