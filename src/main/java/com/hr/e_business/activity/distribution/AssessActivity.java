/*
 * Loads one order by the code passed as the "data" extra, shows its code, items and price, and
 * lets the user submit a text review with a product star rating. Both network requests report to
 * mHandler, which tells replies apart by msg.what. 1001 and 1002 belong to the order fetch, 2000
 * and 2001 to the submission, and 0 brings up a network alert. Messages whose obj is null are
 * dropped. The order arrives asynchronously, so order stays null and the views stay empty until
 * reply 1001 is parsed and setValue runs.
 */
package com.hr.e_business.activity.distribution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.Order;
import com.hr.e_business.bean.OrderDetailBean;
import com.hr.e_business.httpmodel.OrderListModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.net.ServerUrl;
import com.hr.e_business.utils.AppManager;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.RatingBar;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class AssessActivity extends BaseActivity {
	/**
	 * Holds the most recent network alert so that its own confirm button and onPause can dismiss
	 * it.
	 */
	protected SweetAlertDialog dialog;
	private TextView comment_ordercode, comment_productinfo,comment_productprice;
	private EditText et_comment_content;
	private RatingBar bar_send_satisfaction,bar_product_satisfaction;
	/**
	 * Star counts reported by the two rating bars; both start at 0, which submit treats as nothing
	 * chosen.
	 */
	private int sendRatingCount, productRatingCount;
	private Context mContext;
	protected OrderListModel msgListBean;
	private Order order;
	private String orderscode;

	Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			if(msg!=null&&msg.obj!=null){
				switch (msg.what) {
					case 0:
						dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
								.setTitleText(getResources().getString(R.string.no_network))
								.setContentText(getResources().getString(R.string.network_alert))
								.setConfirmText(getResources().getString(R.string.i_kown))
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										dialog.dismiss();
									}
									});
						dialog.show();
						break;
					case 1001:
						msgListBean = JsonUtils.deserializeAsObject(msg.obj.toString(), OrderListModel.class);
						// setValue runs even when parsing yields nothing; it checks order for
						// null, so a missing orderInfo leaves the views as they were.
						if(msgListBean!=null&& msgListBean.orderInfo !=null){
							order= msgListBean.orderInfo;
						}
						setValue();
						break;
					
					case 1002:
						CommonToast.showLongToastMessage(mContext, "获取订单失败，稍后重试！");
						break;
					case 2000:
						try {
							JSONObject json = new JSONObject(msg.obj.toString());
							if(json!=null){
								JSONObject head = json.getJSONObject("head");
								int result = head.optInt("result");
								// Only a head.result of 0 counts as success and closes the screen;
								// any other result leaves it open with no message, and malformed
								// JSON is only logged.
								if(result == 0){
									CommonToast.showLongToastMessage(mContext, "评价成功！");
									finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
						case 2001:
							CommonToast.showLongToastMessage(mContext, "提交失败，稍后重试！");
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
		setContentView(R.layout.activity_assess);
		AppManager.getAppManager().addActivity(this);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		initTitle();
		comment_ordercode = (TextView)findViewById(R.id.comment_ordercode);
		comment_productinfo = (TextView)findViewById(R.id.comment_productinfo);
		comment_productprice = (TextView)findViewById(R.id.comment_productprice);
		et_comment_content = (EditText)findViewById(R.id.et_comment_content);
		bar_send_satisfaction = (RatingBar) findViewById(R.id.bar_send_satisfaction);
		bar_product_satisfaction = (RatingBar) findViewById(R.id.bar_product_satisfaction);
		bar_send_satisfaction.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener(){

			@Override
			public void onRatingChange(int RatingCount) {
				sendRatingCount = RatingCount;
					
			}

		});
		bar_product_satisfaction.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener(){

			@Override
			public void onRatingChange(int RatingCount) {
				productRatingCount = RatingCount;
			}

		});
	}

	private void initTitle() {
		titleIvRight.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// This code is sent as "orderid" to fetch the order shown (reply 1001) and when submitting.
		orderscode = getIntent().getStringExtra("data");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", Myshared.getUserId());
		params.addBodyParameter("orderid", orderscode);
		params.addBodyParameter("accessToken", Myshared.getToken());
		new ClientHelper(mContext, ServerUrl.ORDER_ORDERINFO, params, mHandler).sendPost();
	}

	private void setValue(){
		if(order!=null){
			comment_ordercode.setText(order.getOrdercode()+"");
			comment_productinfo.setText(getDetail());
			if(order.getOrderprice()!=null){
				comment_productprice.setText(TextUtil.get2Double(order.getOrderprice()));
			}
		}

	}

	private String getDetail() {
		StringBuffer sb = new StringBuffer();
		// Joins each item as name, "X" and count, separated by "、", e.g. A×2 and B×1 become
		// "AX2、BX1"; no order or no detail list gives an empty string.
		if(order!=null&&order.getOrderDetail()!=null){
			for (int i = 0; i < order.getOrderDetail().size(); i++) {
				OrderDetailBean orderDetailBean = order.getOrderDetail()
						.get(i);
				sb.append(orderDetailBean.getProductname() + "X"
						+ orderDetailBean.getNumber());
				if (i != order.getOrderDetail().size() - 1) {
					sb.append("、");
				}
			}
		}
		return sb.toString();
	}

	public void submit(View v){
		// Checks run in order: non-empty text first, then a product rating above 0; only the
		// product rating is required and sent as "star".
		if(et_comment_content.getText().toString().length() <= 0){
			CommonToast.showLongToastMessage(mContext, "评价内容不能为空！");
		}else if(productRatingCount <= 0){
			CommonToast.showLongToastMessage(mContext, "请选择商品满意度评价！");
		}else{
			submitComment();
		}
	}

	private void submitComment() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", Myshared.getUserId());
		params.addBodyParameter("orderid", orderscode);
		params.addBodyParameter("content", et_comment_content.getText().toString()+"");
		params.addBodyParameter("accessToken", Myshared.getToken());
		params.addBodyParameter("star", productRatingCount+"");
		// The custom codes 2000 and 2001 keep the submission's replies apart from the order
		// fetch's 1001 and 1002 in mHandler; a progress message is shown while the post runs.
		ClientHelper clientHelper = new ClientHelper(mContext, "doComment.action", params, mHandler);
		clientHelper.setSendSuccss(2000);
		clientHelper.setSendFail(2001);
		clientHelper.setShowProgressMessage("提交中...");
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closes a network alert that is still visible when the screen leaves the foreground.
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
}
