/*
 * Shows the store's about page. onCreate binds the views, then initData posts the shop id to the
 * comm_about endpoint through ClientHelper. mHandler fills the picture and HTML intro from the
 * JSON reply, while the hours and hotline come from values already stored in Myshared. A message
 * with what 0 raises the no-network warning dialog instead. phone opens a confirm dialog whose
 * call button dials a fixed hotline number.
 */
package com.hr.e_business.activity.mycenter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 关于我们
 * 
 */
public class AboutActivity extends BaseActivity {

	private ImageView ivPic;
	private TextView tvMessage;
	private TextView tvTime;
	private TextView tvPhone;
	/**
	 * Held as a field so both button listeners created in phone can dismiss the same dialog.
	 */
	private Dialog ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		titleView.setText("关于我们");
		titleIvRight.setVisibility(View.GONE);
		init();
		initData();
	}

	@Override
	public void init() {
		super.init();

		ivPic = (ImageView) findViewById(R.id.iv_pic);
		tvMessage = (TextView) findViewById(R.id.tv_message);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvTime = (TextView) findViewById(R.id.tv_time);
	}

	@Override
	public void initData() {
		super.initData();
		getAbout();
	}

	private void getAbout() {
		RequestParams params = new RequestParams();
		// The shop id is read from the manifest meta-data key SHOPID and turned into a String by
		// concatenation before it is sent.
		params.addBodyParameter("com.shopid", AbAppUtil.getIntMetaData(this, "SHOPID") + "");
		ClientHelper clientHelper = new ClientHelper(this, "comm_about", params, mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.sendPost();
	}

	// 处理返回数据
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Messages without a payload are dropped, including what 0, so the warning only
			// appears when obj is set.
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(AboutActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_network))
						.setContentText(getResources().getString(R.string.network_alert))
						.setConfirmText(getResources().getString(R.string.i_kown)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sDialog) {
					}
				}).show();
				break;
			case 1001:
				String json = msg.obj.toString();

				JSONObject jo = null;
				try {
					jo = new JSONObject(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If the reply is not valid JSON, the views keep their layout defaults.
				if (jo == null) {
					break;
				}

				BitmapUtils instence = xUtilsImageLoader.getInstence(AboutActivity.this);
				// optString yields empty text for missing keys instead of throwing, so absent
				// fields leave blanks.
				instence.display(ivPic, jo.optString("showpic"));
				tvMessage.setText(Html.fromHtml(jo.optString("infointro")));
				// Hours and hotline are not taken from this reply, so they show whatever was saved
				// earlier, or only the label when nothing is stored.
				tvTime.setText("营业时间：" + Myshared.getString("Monday", ""));
				tvPhone.setText("联系热线：" + Myshared.getString("phone", ""));

				break;
			}
		}
	};

	public void phone(View v) {
		ad = AbAppUtil.createAlertDialog(this, "", "是否允许拨打电话？", "取消", "拨打", new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		}, new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				ad.dismiss();
				AbAppUtil.callPhone(AboutActivity.this, "4000000000", "0");
			}
		});

}}
