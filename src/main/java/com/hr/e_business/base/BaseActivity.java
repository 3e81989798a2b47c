/*
 * Base for the app's activities. onCreate installs a shared template with a title bar and a reload
 * view. Later setContentView calls place the subclass's layout inside mainBody rather than
 * replacing the window. A subclass therefore has to call super.onCreate before its own
 * setContentView, because mainBody is null until then. The class also offers toast helpers and an
 * HTTP helper built on xUtils HttpUtils.
 */
package com.hr.e_business.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hr.e_business.utils.xUtilsImageLoader;
import com.hr.e_business.widget.CommonToast;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dalnerio.client.R;

public class BaseActivity extends FragmentActivity implements IBase {
	/**
	 * A subclass can set this to false before super.onCreate runs to hide the title bar.
	 */
	protected boolean isTemplate = true;

	protected ViewGroup mainBody;// 内容显示布局
	protected View titleBar;// 标题布局
	protected TextView titleView;// 标题

	public ImageView titleIvRight;// 右侧图片
	public TextView title_gwc_number;//购物车数量
	protected TextView titleTvRight;
	protected ImageView titleIvLeft;// 返回
	public TextView title_tv_left;
	public View reLoadView;// 重新加载
	private CommonToast mToast = null;// 提示框
	public BitmapUtils bitmap;
	public RelativeLayout rl_gwc;
	public View abstractView;
	/**
	 * 跳转支付界面code
	 */
	public static final int RQF_PAY = 1;
	/**
	 * 跳转登录界面code
	 */
	public static final int RQF_LOGIN = 2;
	public void setContentView(int layoutResID) {
		// Only the template layout goes to the window. Any other layout id replaces mainBody's
		// children and fills it.
		if (layoutResID == R.layout.template) {
			abstractView=LayoutInflater.from(this).inflate(layoutResID, null);
			super.setContentView(abstractView);
		} else {
			mainBody.removeAllViews();
			View view = this.getLayoutInflater().inflate(layoutResID, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mainBody.addView(view);
		}
	}

	public void setContentView(View view) {
		mainBody.removeAllViews();
		mainBody.addView(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mainBody.removeAllViews();
		mainBody.addView(view, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The template is installed first so that the findViewById calls below resolve. All of
		// these views are bound before FragmentActivity.onCreate runs.
		setContentView(R.layout.template);
		mainBody = (ViewGroup) findViewById(R.id.view_mainBody);
		reLoadView = findViewById(R.id.reLoadView);
		reLoadView.setVisibility(View.GONE);
		titleBar = findViewById(R.id.titleBar);
		titleIvLeft = (ImageView) findViewById(R.id.title_iv_left);
		title_tv_left = (TextView) findViewById(R.id.title_tv_left);
		titleIvRight = (ImageView) findViewById(R.id.title_iv_right);
		titleTvRight = (TextView) findViewById(R.id.title_tv_right);
		title_gwc_number=(TextView) findViewById(R.id.title_gwc_number);
		titleIvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.title_text);
		if (!isTemplate) {
			titleBar.setVisibility(View.GONE);
		}
		bitmap = xUtilsImageLoader.getInstence(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {

	}

	@Override
	public void initData() {

	}

	public void showShortToastMessage(String message) {
		if (mToast == null) {
			mToast = new CommonToast(getApplicationContext());
		}
		CommonToast.showShortToastMessage(getApplicationContext(), message);
	}

	public void showLongToastMessage(String message) {
		if (mToast == null) {
			mToast = new CommonToast(getApplicationContext());
		}
		CommonToast.showLongToastMessage(getApplicationContext(), message);
	}

	/**
	 * 请求数据
	 */
	public void requestData(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		// Creates a new HttpUtils for each call. The result and any errors go only to the
		// callback.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(method, url, params, callBack);
	}
}
