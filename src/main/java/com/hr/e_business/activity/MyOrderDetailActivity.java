/*
 * Shows one order's details, fetched by order id, and lets the user pay, cancel or review it
 * depending on its status. onCreate binds the views, then initData reads the "orderid" extra and
 * posts getProductInfo.action. The reply arrives in mHandler, which fills the views and wires the
 * state and refund buttons. Those buttons call rePayOrder or refundOrder, which post toPay.action
 * or cancelOrder.action with the same uid, token and orderid, and their replies land in
 * mPayHandler and mCancleHandler. All three requests read the orderid field, so it must be set
 * before any of them runs.
 */
package com.hr.e_business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hr.e_business.activity.distribution.AssessActivity;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.OrdersEntity;
import com.hr.e_business.bean.OrdersEntityModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailActivity extends BaseActivity {

	private TextView title, time, info, price, ordercode, coupon, couponcode1,
			couponcode2;
	private Button state, refund, state_use1, state_use2;
	private ImageView image_icon;
	private ListView mListView;

	private LinearLayout lin_discount_code, lin_discount_code1,
			lin_discount_code2;

	private Context mContext;
	private String orderid;

	/**
	 * Handles the cancel reply: code 1001 with a non-null obj counts as success, so it toasts
	 * "cancel succeeded" and closes the screen, while any other code is ignored.
	 */
	Handler mCancleHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 1001:

				// 成功数据处理

				CommonToast.showLongToastMessage(mContext, "取消成功");
				finish();
				break;
			}

		}
	};

	/**
	 * Handles the pay reply by reading orderId and orderpayId from the "order" object of the JSON
	 * string in obj. It passes them to OrderPayActivity as the "orderid" and "orderpayid" extras,
	 * then closes this screen.
	 */
	Handler mPayHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 1001:

				try {
					JSONObject json = new JSONObject((String) msg.obj);

					Intent intent = new Intent(MyOrderDetailActivity.this,
							OrderPayActivity.class)
							.putExtra("orderid",
									json.getJSONObject("order").getString(
											"orderId"))
							.putExtra(
									"orderpayid",
									json.getJSONObject("order").getString(
											"orderpayId"));

					startActivityForResult(intent, 200);

					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}

		}
	};
	/**
	 * Handles the detail reply: code 0 shows a no-network warning whose confirm listener adds
	 * nothing, and code 1001 parses the JSON string into OrdersEntityModel and fills the views.
	 * Messages with a null obj are dropped before the switch, including code 0.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(MyOrderDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(
								getResources().getString(R.string.no_network))
						.setContentText(
								getResources().getString(R.string.network_alert))
						.setConfirmText(
								getResources().getString(R.string.i_kown))
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sweetAlertDialog) {

									}
								}).show();
				break;
			case 1001:

				// 成功数据处理
				orderEntityModel = JsonUtils.deserializeAsObject(
						(String) msg.obj, OrdersEntityModel.class);
				ordersEntity = orderEntityModel.orders;
				// When the model carries no orders object, the views keep their layout defaults
				// and neither button gets a listener.
				if (ordersEntity != null) {
					bitmap.display(image_icon, ordersEntity.getPicture());
					title.setText(ordersEntity.getProductName());
					time.setText(ordersEntity.getCreatedate());
					// Puts unit price and quantity on one line, with the quantity label directly
					// followed by the number.
					info.setText("价格：   " + ordersEntity.getPrice() + "    数量"
							+ ordersEntity.getNumber());
					price.setText("¥" + ordersEntity.getOrderAmount());
					ordercode.setText(ordersEntity.getOrderCode());
					coupon.setText("¥" + ordersEntity.getDiscount());
					// 如果有验证码
					if (StringUtils
							.isNotBlank(ordersEntity.getCouponCode())) {
						lin_discount_code2.setVisibility(View.VISIBLE);
						state_use2.setVisibility(View.GONE);
						couponcode2.setText("验证码："
								+ ordersEntity.getCouponCode());
					} else {
						lin_discount_code2.setVisibility(View.GONE);
						lin_discount_code.setVisibility(View.GONE);
					}

					// Status strings are matched exactly. cancel, pay and refund only set a label
					// and hide the refund button. sign marks the order consumed and, when
					// getClosedComment is "n", turns the state button into a link to
					// AssessActivity carrying the order id. Any other status is treated as
					// awaiting payment.
					if (ordersEntity.getStatus().equals("cancel")) {
						state.setText("已取消");
						refund.setVisibility(View.GONE);
					} else if (ordersEntity.getStatus().equals("pay")) {
						state.setText("已支付");
						refund.setVisibility(View.GONE);
					} else if (ordersEntity.getStatus().equals("refund")) {
						state.setText("已退款 ");
						refund.setVisibility(View.GONE);
					} else if (ordersEntity.getStatus().equals("sign")) {
						state.setText("已消费 ");
						refund.setVisibility(View.GONE);
						if(ordersEntity.getClosedComment().equals("n"))
						{
							state.setText("待评价");
							state.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
										Intent intent = new Intent(mContext, AssessActivity.class);
										intent.putExtra("data", ordersEntity.getOrderId());
										startActivity(intent);
								}
							});
						}
					} else {
						// Unpaid orders make the state button start payment and show the refund
						// button relabelled as "cancel order".
						state.setText("待支付");

						state.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 待付款支付

								rePayOrder();

							}
						});

						refund.setVisibility(View.VISIBLE);
						refund.setText("取消订单");
						refund.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								refundOrder();

							}
						});
					}
				}
				break;
			}

		}
	};

	/**
	 * Binds the layout views; the first code-row container is hidden here, and nothing later shows
	 * it again.
	 */
	private void initView() {
		initTitle();
		image_icon = (ImageView) findViewById(R.id.image_icon);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		info = (TextView) findViewById(R.id.info);
		state = (Button) findViewById(R.id.state);
		price = (TextView) findViewById(R.id.price);
		refund = (Button) findViewById(R.id.refund);
		ordercode = (TextView) findViewById(R.id.ordercode);
		coupon = (TextView) findViewById(R.id.coupon);
		lin_discount_code = (LinearLayout) findViewById(R.id.lin_discount_code);
		lin_discount_code1 = (LinearLayout) findViewById(R.id.lin_discount_code1);
		lin_discount_code2 = (LinearLayout) findViewById(R.id.lin_discount_code2);
		lin_discount_code1.setVisibility(View.GONE);
		couponcode1 = (TextView) findViewById(R.id.couponcode1);
		couponcode2 = (TextView) findViewById(R.id.couponcode2);

		state_use1 = (Button) findViewById(R.id.state_use1);
		state_use2 = (Button) findViewById(R.id.state_use2);

	}

	private void initTitle() {

		titleView.setText("订单详情");

	}

	/**
	 * Posts the detail request behind a progress message, with the result going to mHandler.
	 * Because of orderid + "", a missing extra is sent as the text "null" rather than failing
	 * here.
	 */
	public void getUserOrderDeatail() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", Myshared.getUserId());
		params.addBodyParameter("accessToken", Myshared.getToken());
		params.addBodyParameter("orderid", orderid + "");
		ClientHelper clientHelper = new ClientHelper(this,
				"getProductInfo.action", params,
				mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("加载中...");
		clientHelper.sendPost();

	}

	private OrdersEntityModel orderEntityModel;
	private OrdersEntity ordersEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_orderdeatail);
		// Set before initData starts the request, because the handlers use mContext for toasts and
		// intents.
		mContext = this;
		initView();
		initData();

	}

	@Override
	public void initData() {
		// Runs after initView, so the views are already bound when mHandler fills them.
		orderid = getIntent().getStringExtra("orderid");
		getUserOrderDeatail();
	}

	/**
	 * Posts cancelOrder.action for the current order; mCancleHandler closes the screen on success.
	 */
	private void refundOrder() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", Myshared.getUserId());
		params.addBodyParameter("accessToken", Myshared.getToken());
		params.addBodyParameter("orderid", orderid + "");
		ClientHelper clientHelper = new ClientHelper(this,
				"cancelOrder.action", params,
				mCancleHandler);
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("取消中中...");
		clientHelper.sendPost();
	}

	/**
	 * Asks the server to prepare payment for the current order; mPayHandler opens the payment
	 * screen with the ids it returns.
	 */
	private void rePayOrder() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", Myshared.getUserId());
		params.addBodyParameter("accessToken", Myshared.getToken());
		params.addBodyParameter("orderid", orderid + "");
		ClientHelper clientHelper = new ClientHelper(this,
				"toPay.action", params,
				mPayHandler);
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("获取中...");
		clientHelper.sendPost();
	}
}
