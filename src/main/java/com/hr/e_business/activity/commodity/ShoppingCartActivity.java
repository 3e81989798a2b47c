/*
 * Shows the shopping cart held in EApplication.buyCartList, its total, and whether that total
 * reaches the minimum order amount stored under low_price. The total is always recomputed from the
 * list by getResultPrice. initView runs isWeek, which goes through deliveryState and reachLowMoney
 * to load lowPrice and set the order button. This happens before onCreate registers the receiver,
 * so lowPrice already holds a value when RESULTPRICE broadcasts arrive. Each broadcast and the
 * clear-cart confirmation redraw the total, the order button and the item count in the title.
 */
package com.hr.e_business.activity.commodity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hr.EApplication;
import com.hr.e_business.adapter.ShoppingCartAdapter;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.Productlist;
import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.AppManager;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.dalnerio.client.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShoppingCartActivity extends BaseActivity {

	/**
	 * Broadcast action the receiver listens for; each such broadcast makes the screen recompute
	 * the total from the cart list and re-evaluate the order button.
	 */
	public static final String RESULTPRICE = "com.hr.change.resultprice";

	private ShoppingCartAdapter adapter;
	private Button bt_buy;
	/**
	 * Minimum order amount, filled from low_price by isReachLowMoney; the receiver and the clear
	 * action read it without reloading it.
	 */
	private double lowPrice;
	private double sumPrice;
	private TextView tv_summoney,tv_time,tv_money_dis;
	private Context mContext;
	protected SweetAlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("购物车("+AbAppUtil.getShopCardNumber()+")");
		titleTvRight.setVisibility(View.VISIBLE);
		titleTvRight.setText("清空");
		titleIvRight.setVisibility(View.GONE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_shopping_cart);
		mContext = this;
		initView();
		IntentFilter filter = new IntentFilter(RESULTPRICE);
		// Registered after initView so the views and lowPrice the receiver uses are already set;
		// it is unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}

	//重新计算总价格，更新下单按钮和购物车数量
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(RESULTPRICE)) {
				tv_summoney.setText(getResultPrice() + "元");
				// Below the minimum the button is disabled and shows the shortfall, e.g. total
				// 15.50 with lowPrice 20 gives a difference of 4.5; at or above it the button is
				// enabled and labelled for ordering again.
				if (Double.parseDouble(getResultPrice()) < lowPrice) {
					bt_buy.setText("差" + TextUtil.get2Double(lowPrice - Double.parseDouble(getResultPrice())) + "元配送");
					bt_buy.setEnabled(false);
					bt_buy.setBackgroundColor(getResources().getColor(R.color.hui_btn_bg_color));
				} else {
					bt_buy.setText("立即下单");
					bt_buy.setEnabled(true);
					bt_buy.setBackgroundColor(getResources().getColor(R.color.red));
				}
				
				titleView.setText("购物车("+AbAppUtil.getShopCardNumber()+")");
				
			}
		}
	};

	private void initView() {
		ListView mlist = (ListView) findViewById(R.id.list);
		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_summoney = (TextView) findViewById(R.id.tv_summoney);
		// The first total is computed from the same shared list that the adapter receives on the
		// next line.
		tv_summoney.setText(getResultPrice() + "元");
		tv_money_dis = (TextView) findViewById(R.id.tv_money_dis);
		adapter = new ShoppingCartAdapter(this, EApplication.buyCartList, tv_summoney);
		bt_buy = (Button) findViewById(R.id.bt_buy);
		mlist.setAdapter(adapter);

		// Must run after bt_buy is looked up, since it ends in reachLowMoney, which loads lowPrice
		// and changes the button.
		isWeek();
		
		//清空购物车
		titleTvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog is offered only when the cart has items; an empty cart
				// only gets a toast.
				if (EApplication.buyCartList.size()>0) {
					dialog = new SweetAlertDialog(mContext)
					.setTitleText("您确定清空吗?")
					.setConfirmText("确定")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
						{
							@Override
							public void onClick(SweetAlertDialog sDialog)
							{
								dialog.dismiss();
								
								// The shared list is emptied in place, so the adapter, which was
								// given the same list, shows no rows after notifyDataSetChanged;
								// the total then computes to 0, making the shortfall equal to all
								// of lowPrice.
								EApplication.buyCartList.clear();
								adapter.notifyDataSetChanged();
								tv_summoney.setText( getResultPrice() + "元");
								
								titleView.setText("购物车("+AbAppUtil.getShopCardNumber()+")");
								bt_buy.setBackgroundColor(getResources().getColor(R.color.hui_btn_bg_color));
								bt_buy.setText("差" + TextUtil.get2Double(lowPrice - Double.parseDouble(getResultPrice())) + "元配送");
								bt_buy.setEnabled(false);
							}
						})
							
					.setCancelText("取消")
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
						{
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog)
							{
								dialog.dismiss();
							}
						});
					dialog.setCancelable(false);
					dialog.show();
				}else{
					CommonToast.showShortToastMessage(mContext, "您还没有添加商品到购物车！");
				}
			}
		});
		
		//马上下单
		bt_buy.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Checked separately from the minimum because with a low_price of "0" an empty
				// cart totals 0 >= 0 and the button is enabled.
				if (EApplication.buyCartList.size() == 0) {
					Toast.makeText(ShoppingCartActivity.this, "您的购物车是空的", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent=new Intent(ShoppingCartActivity.this,CollectInformationActivity.class);
					startActivity(intent);
					
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	private void isWeek() {
		// Shows the working hours stored under "Monday" and the minimum stored under low_price,
		// with "0" as the fallback.
		tv_time.setText("工作时间:"+ Myshared.getString("Monday", ""));
		deliveryState(true);
		tv_money_dis.setText("满" + Myshared.getString("low_price", "0") + "元配送");
	}

	private void deliveryState(Boolean deliveryTime) {
		if (deliveryTime) {
			reachLowMoney();
		} else {
			bt_buy.setBackgroundColor(getResources().getColor(R.color.hui_btn_bg_color));
			bt_buy.setEnabled(false);
		}
	}

	//判断能不能配送
	protected void reachLowMoney() {
		// When the minimum is reached only the enabled state and colour change; the label is not
		// rewritten here.
		if (isReachLowMoney()) {
			bt_buy.setEnabled(true);
			bt_buy.setBackgroundColor(getResources().getColor(R.color.red));
		} else {
			bt_buy.setBackgroundColor(getResources().getColor(R.color.hui_btn_bg_color));
			bt_buy.setText("差" + TextUtil.get2Double(lowPrice - Double.parseDouble(getResultPrice())) + "元配送");
			bt_buy.setEnabled(false);
		}
	}

	private boolean isReachLowMoney() {
		// Both fields are refreshed on every call; a stored low_price that is not a number makes
		// Double.parseDouble throw NumberFormatException.
		lowPrice = Double.parseDouble(Myshared.getString("low_price", "0"));
		sumPrice = Double.parseDouble(getResultPrice());
		return sumPrice >= lowPrice;
	}

	//判断工作时间
	private Boolean isDeliveryTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String[] split = time.split("-");
		int startTime = Integer.parseInt(split[0].replace(":", ""));
		int endTime = Integer.parseInt(split[1].replace(":", ""));
		int nowTime = Integer.parseInt(sdf.format(new Date()).replace(":", ""));
		if (nowTime > startTime && nowTime < endTime) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @Description: 计算总额
	 */
	public String getResultPrice() {
		// Items with isspecial == 1 use specialprice, others price, each multiplied by number;
		// e.g. specialprice 3.5 × 2 plus price 10 × 1 gives 17, and an empty list gives 0. The
		// result is returned through TextUtil.get2Double as a string, which callers parse back
		// with Double.parseDouble.
		double sumMoney = 0.00;
		for (int x = 0; x < EApplication.buyCartList.size(); x++) {
			if (EApplication.buyCartList != null) {
				Productlist productlist = EApplication.buyCartList.get(x);
				if (productlist.isspecial == 1) {
					// 是特价
					double price = productlist.specialprice * productlist.number;
					sumMoney += price;
				} else {
					double price = productlist.price * productlist.number;
					sumMoney += price;
				}
			}
		}
		return TextUtil.get2Double(sumMoney);
	}

	@Override
	protected void onDestroy()
	{
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
