/*
 * Shows one order and pays for it through WeChat. onCreate registers the WeChat API and wires the
 * pay button. getOrderInfo then posts the "orderid" extra, with the user's uid and token, to
 * getProductInfo.action. mHandler stores the returned OrdersEntity and fills in its picture, name,
 * order code and amount. Paying needs that entity and an installed WeChat app. getWeiXinPayTn
 * posts the order code to the prepay URL, and mPayHandler turns a code-0 reply into a PayReq sent
 * to WeChat; any other code shows the server's message as a toast.
 */
package com.hr.e_business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.OrdersEntity;
import com.hr.e_business.bean.OrdersEntityModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.net.ServerUrl;
import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalnerio.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付: shows the order from "orderid" and pays it by WeChat.
 */
public class OrderPayActivity extends BaseActivity {
	private ImageView img;
	private TextView title, ordercode, price;
	private String orderid;
	/**
	 * This stays null until the order response arrives. Until then the pay button does nothing,
	 * and mPayHandler reads the order code from it.
	 */
	private OrdersEntity ordersEntity;
	private IWXAPI api;

	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(OrderPayActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getResources().getString(R.string.no_network))
						.setContentText(getResources().getString(R.string.network_alert))
						.setConfirmText(getResources().getString(R.string.i_kown))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
							}
						}).show();
				break;
			case 1001:
				OrdersEntityModel model = JsonUtils.deserializeAsObject((String) msg.obj, OrdersEntityModel.class);
				if (model != null && model.orders != null) {
					ordersEntity = model.orders;
					bitmap.display(img, ordersEntity.getPicture());
					title.setText(ordersEntity.getProductName());
					ordercode.setText("订单号：" + ordersEntity.getOrderCode());
					price.setText("¥" + ordersEntity.getOrderAmount());
				}
				break;
			}
		}
	};

	/**
	 * This handler is kept separate from mHandler because the prepay reply also arrives as what
	 * 1001. It must be read as a payment payload, not as an order.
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
					JSONObject obj = new JSONObject(msg.obj.toString());
					// The reply is read as {"code":0,"data":{appid, partnerid, prepayid, noncestr,
					// timestamp, package, sign}}. If any of these keys is missing, a JSONException
					// is thrown, printed, and no pay request is sent.
					if (obj.getInt("code") == 0) {
						JSONObject data = obj.getJSONObject("data");
						PayReq req = new PayReq();
						req.appId = data.getString("appid");
						req.partnerId = data.getString("partnerid");
						req.prepayId = data.getString("prepayid");
						req.nonceStr = data.getString("noncestr");
						req.timeStamp = data.getString("timestamp");
						req.packageValue = data.getString("package");
						req.sign = data.getString("sign");
						// extData is returned by the WeChat SDK with the pay result, so the order
						// code travels along with the payment.
						req.extData = ordersEntity.getOrderCode();
						api.sendReq(req);
					} else {
						CommonToast.showLongToastMessage(OrderPayActivity.this, obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay);
		titleView.setText("订单支付");
		// The API is created and registered with the same app id, and registration has to happen
		// before api.sendReq can hand a request to WeChat.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID");
		img = (ImageView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);
		ordercode = (TextView) findViewById(R.id.ordercode);
		price = (TextView) findViewById(R.id.price);
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ordersEntity == null) {
					return;
				}
				// "com.tencent.mm" is the WeChat package. Without it, the user gets a toast and no
				// prepay request is made.
				if (AbAppUtil.isAppInstalled(OrderPayActivity.this, "com.tencent.mm")) {
					getWeiXinPayTn();
				} else {
					CommonToast.showLongToastMessage(OrderPayActivity.this, "您未安装微信");
				}
			}
		});
		orderid = getIntent().getStringExtra("orderid");
		getOrderInfo();
	}

	private void getOrderInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", Myshared.getUserId());
		params.addBodyParameter("accessToken", Myshared.getToken());
		params.addBodyParameter("orderid", orderid + "");
		ClientHelper clientHelper = new ClientHelper(this, "getProductInfo.action", params, mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("加载中...");
		clientHelper.sendPost();
	}

	/**
	 * 微信支付预付单
	 */
	private void getWeiXinPayTn() {
		RequestParams params = new RequestParams();
		// The prepay request is keyed by the order code from the loaded entity, not by the
		// "orderid" extra.
		params.addBodyParameter("ordercode", ordersEntity.getOrderCode());
		ClientHelper clientHelper = new ClientHelper(this, ServerUrl.PERSONALTAILOR_PREPAYPERSONALTAILOR, params, mPayHandler);
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("启动微信支付,稍等...");
		clientHelper.sendPost();
	}
}
