/*
 * Loads the VIP card product from dalnerioVipIntro.action and lets the user buy it. onCreate binds
 * the views and wires the buy button, then posts the request. ClientHelper reports back through
 * mHandler: what 1001 carries the JSON body, and what 0 raises a warning dialog built from the
 * no_network and network_alert strings. The parsed ProductsEntity is kept in product. It fills the
 * main picture, up to three extra images and the price, and is later handed to OrderActivity as
 * "data" together with "isvippay" true.
 */
package com.hr.e_business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.JoinVipModel;
import com.hr.e_business.bean.ProductsEntity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.util.List;

/**
 * 加入乐玩卡: shows the VIP card intro and opens the VIP order.
 */
public class JoinVipActivity extends BaseActivity {
	private ImageView icon;
	private ImageView[] icons;
	private TextView price;
	private ProductsEntity product;

	/**
	 * dispatchMessage is overridden, so every message is handled here directly. A message without
	 * obj is dropped before the switch, whatever its what code.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(JoinVipActivity.this, SweetAlertDialog.WARNING_TYPE)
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
				JoinVipModel model = JsonUtils.deserializeAsObject((String) msg.obj, JoinVipModel.class);
				if (model != null && model.getProduct() != null) {
					product = model.getProduct();
					bitmap.display(icon, product.getPicture());
					List<String> images = product.getImages();
					// The loop stops at whichever is shorter, the image list or the three icon
					// views. Five images fill icon1 to icon3; two images leave icon3 untouched; a
					// null list skips the loop.
					for (int i = 0; images != null && i < images.size() && i < icons.length; i++) {
						bitmap.display(icons[i], images.get(i));
					}
					price.setText("¥" + product.getNowPrice());
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinvip);
		titleView.setText("加入乐玩卡");
		icon = (ImageView) findViewById(R.id.icon);
		icons = new ImageView[] { (ImageView) findViewById(R.id.icon1),
				(ImageView) findViewById(R.id.icon2), (ImageView) findViewById(R.id.icon3) };
		price = (TextView) findViewById(R.id.price);
		findViewById(R.id.bt_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a response has set product, so OrderActivity never
				// receives a null "data" extra from here.
				if (product != null) {
					Intent intent = new Intent(JoinVipActivity.this, OrderActivity.class);
					intent.putExtra("data", product);
					intent.putExtra("isvippay", true);
					startActivity(intent);
				}
			}
		});
		// The request is sent last, after the views and listener exist, because the handler fills
		// those views when the reply arrives.
		ClientHelper clientHelper = new ClientHelper(this, "dalnerioVipIntro.action", new RequestParams(), mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}
}
