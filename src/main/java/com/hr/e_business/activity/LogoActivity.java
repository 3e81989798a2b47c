/*
 * Runs the app's launch screen. It goes full screen, starts the shared location client, and fades
 * the layout in over two seconds; when the fade ends it opens LeadActivity2 on first launch and
 * MainActivity after that. mHandler is the single callback for network helpers: it turns an
 * init-config reply into stored settings through setValue, reports a lost connection, and installs
 * a downloaded APK only if its signatures match this app's. setValue then either shows an update
 * prompt or calls redirectTo. redirectTo picks between the promo pages, city selection and the
 * main screen.
 */
package com.hr.e_business.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hr.EApplication;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.PopItem;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.AbAppConfig;
import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.PhoneUtils;
import com.hr.e_business.utils.XUtilsHelper;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class LogoActivity extends BaseActivity {

	protected static final String TAG = "LogoActivity";
	private String shopid;
	private String tenantid;
	private String shareurl;
	private String server;
	private String updateurl;
	private String low_price;
	private SweetAlertDialog dialog;
	private Context mContext;
	private String phoneNum;
	/**
	 * 定位 *
	 */
	private LocationClient mLocationClient;

	/**
	 * InitLocation reads these two fields, so they must be set before startgetLocation runs.
	 */
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coorType = "gcj02";

	/**
	 * setValue sets this to true only when isopen is "0". Nothing shown here resets it to false.
	 */
	private boolean shopClose;
	private int warn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置当前窗口为全屏,即隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		isTemplate = false;
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_logo, null);
		setContentView(view);
		mContext = this;
		startgetLocation();
		// 初始化动画效果
		initAnimotion(view);
	}

	/**
	 * Overriding dispatchMessage means every message is handled here directly, whatever its what
	 * code. ClientHelper and XUtilsHelper both receive this handler. A message with a null obj is
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg != null && msg.obj != null) {
				JSONObject jsonObj;
				switch (msg.what) {
				case 1001:
					try {
						// Malformed JSON is only logged. In that case this branch neither shows a
						// dialog nor redirects.
						jsonObj = new JSONObject(msg.obj.toString());
						setValue(jsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 0:
					// The dialog is stored in the field so that the listener and onDestroy can
					// dismiss it. Confirming closes the activity.
					dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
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
												SweetAlertDialog sweetAlertDialog) {
											dialog.dismiss();
											finish();
										}
									});
					dialog.show();
					break;
				case 2000:
					// This branch expects obj to be a file path. A path that does not exist is
					// ignored without any message.
					File file = new File(msg.obj.toString());
					if (file.exists()) {
						// An APK that fails the signature check is deleted rather than installed,
						// and a failure toast is shown.
						if (isSignedAsThisApp(file)) {
							AbAppUtil.installApk(mContext, file);
						} else {
							file.delete();
							showShortToastMessage(getResources().getString(
									R.string.update_fail));
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * setValue fills this list from "showpic". A non-empty list makes redirectTo open LeadActivity
	 * with the list as its "data" extra. Entries are appended and the list is never cleared.
	 */
	private ArrayList<PopItem> popList = new ArrayList<PopItem>();

	/**
	 * Returns true only when the archive parses, has at least one signature, declares this app's
	 * package name, and its signature set equals the installed one. If the installed package
	 * cannot be found, it returns false.
	 */
	private boolean isSignedAsThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// The signatures are compared as sets, so order is ignored. For example, archive {A,B}
			// against installed {B,A} matches, while {A} against {A,B} does not.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The info text is parsed as HTML and shown as plain text. Cancelling continues through
	 * redirectTo. Confirming downloads updateurl into the download directory, reporting back to
	 * mHandler; if updateurl is blank, a toast appears and there is no navigation.
	 */
	protected void showUpdateDialog(String info, boolean fouseupdate) {

		dialog = new SweetAlertDialog(mContext).setTitleText(
				getResources().getString(R.string.update_alert))
				.setContentText(Html.fromHtml(info).toString())
				.setConfirmText(
						getResources().getString(R.string.update_now))
				.setCustomImage(R.drawable.ic_launcher)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						dialog.dismiss();
						redirectTo();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						dialog.dismiss();
						if (StringUtils.isNotBlank(updateurl)) {
							new XUtilsHelper(mContext, updateurl, mHandler)
									.downloadFile(AbAppConfig.SAVE_ROOT
											+ AbAppConfig.DOWNLOAD_ROOT_DIR
											+ "/");
						} else {
							showShortToastMessage(getResources().getString(
									R.string.update_fail));
						}
					}
				});
		// A forced update hides the cancel button, so downloading is the only choice.
		// setCancelable(false) also blocks dismissing the dialog with the back button.
		if (fouseupdate) {
			dialog.showCancelButton(false);
		} else {
			dialog.setCancelText(getResources().getString(
					R.string.update_wait));
		}
		dialog.setCancelable(false);
		dialog.show();
	}

	private void initAnimotion(View view) {

		// The fade runs from 30% to full opacity over 2000 ms. Navigation happens only when it
		// ends.
		AlphaAnimation aAnimation = new AlphaAnimation(0.3f, 1f);
		aAnimation.setDuration(2000);
		view.startAnimation(aAnimation);
		aAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 首次启动进入引导页，否则进入主页
				String isfirst = Myshared.getString("ISFIRST", "");
				Intent intent;
				// The stored value is empty on first launch. Writing "yes" before leaving means
				// every later launch goes to MainActivity.
				if (!isfirst.equals("yes")) {
					Myshared.saveData("ISFIRST", "yes");
					intent = new Intent(mContext, LeadActivity2.class);
				} else {
					intent = new Intent(mContext, MainActivity.class);
				}
				startActivity(intent);
				finish();

			}
		});
	}

	// 请求初始化配置
	public void initApp() {
		// 获取手机信息
		PhoneUtils phone = PhoneUtils.getPhoneInfo(mContext);
		// Sends app and OS versions, IMSI, IMEI, model, maker and the stored user id and token.
		// The iosversion field is always sent empty.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apkversion",
				String.valueOf(AbAppUtil.getVersion(mContext)));
		params.addBodyParameter("sysversion",
				String.valueOf(phone.mSysVersion));
		params.addBodyParameter("iosversion", "");
		params.addBodyParameter("imsi", phone.mIMSI);
		params.addBodyParameter("imei", phone.mIMEI);
		params.addBodyParameter("device", phone.mModelName);
		params.addBodyParameter("manufacturer", phone.mManufacturerName);
		params.addBodyParameter("userid", Myshared.getUserId());
		params.addBodyParameter("token", Myshared.getToken());
		ClientHelper clientHelper = new ClientHelper(mContext,
				"init", params, mHandler);
		// The progress indicator is turned off because the splash layout is already on screen. The
		// reply arrives through mHandler.
		clientHelper.isShowProgress(false);
		clientHelper.sendPost();

	}


	/**
	 * Promo pages come first. Otherwise both a saved city and a saved district are needed to reach
	 * MainActivity; if either is blank, city selection opens with fromtype 1.
	 */
	private void redirectTo(){
		if(this.popList.size()>0){
			this.startToLeadActivity();
		}else{
			String city = Myshared.getString("change_city", "");
			String district = Myshared.getString("change_district", "");
			if(StringUtils.isNotBlank(city)){
				if(StringUtils.isNotBlank(district)){
					this.startToMain();
				}else{
					this.startToSelectCity();
				}
			}else{
				this.startToSelectCity();
			}
		}
	}

	private void startToLeadActivity() {
		Intent newIntent = new Intent(this, LeadActivity.class);
		newIntent.putExtra("data", popList);
		startActivity(newIntent);
		finish();
	}


	private void startToSelectCity() {
		Intent newIntent = new Intent(this, SelectCityActivity.class);
		newIntent.putExtra("fromtype",1);
		startActivity(newIntent);
		finish();
	}

	private void startToMain(){
		Intent newIntent = new Intent(this,MainActivity.class);
		startActivity(newIntent);
		finish();
	}

	/**
	 * 获取定位
	 */
	private void startgetLocation() {
		// The client is taken from EApplication rather than created here. InitLocation runs before
		// start so the options apply to the first request.
		mLocationClient = ((EApplication) getApplication()).mLocationClient;
		InitLocation();
		mLocationClient.start();
	}


	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);// 设置定位模式
		option.setCoorType(coorType);// 返回的定位结果坐标系为gcj02
		option.setScanSpan(1100);// 设置发起定位请求的间隔时间为1100ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * Does nothing unless "init" is present. It stores each setting in Myshared, then chooses
	 * between the update dialog and redirectTo, and saves worktime last. Any exception is logged
	 * and skips every remaining step, including navigation.
	 */
	public void setValue(JSONObject json) {
		try {
			if (json.has("init")) {
				JSONObject job = json.optJSONObject("init");
				shareurl = job.optString("shareurl", "");
				server = job.optString("server", "");
				tenantid = job.optString("tenantid", "");
				warn = job.optInt("warn", 0);
				low_price = job.optString("low_price", "");
				Myshared.saveData("low_price", low_price);
				if ("0".equals(job.optString("isopen"))) {
					shopClose = true;
				}
				if (job.has("showpic")) {
					JSONArray jsonArray = job.getJSONArray("showpic");
					for (int i = 0; i < jsonArray.length(); i++) {
						PopItem pop = new PopItem(jsonArray.getJSONObject(i));
						popList.add(pop);
					}
				}
				if (job.has("resulteflag")) {
					// The has check means the "2" default is used only when the key exists with a
					// non-string value. The value "2" clears the saved login keys.
					if("2".equals(job.optString("resulteflag", "2"))){
						Myshared.removeData("token");
						Myshared.removeData("userid");
						Myshared.removeData("isnew");
						Myshared.removeData("accessToken");
						Myshared.removeData("expires_in");
					}
				}
				if (job.has("servicephone")) {
					JSONArray jsonArray = job.getJSONArray("servicephone");
					if (jsonArray.length() > 0) {
						phoneNum = jsonArray.getJSONObject(0).optString("phone",
								"");
						Myshared.saveData("phone", phoneNum);
					} else {
						phoneNum = "";
					}
				}
				// A "shop" object marks a single-shop setup and replaces the stored shop fields;
				// without it, multiunitshop is saved as true.
				if (job.has("shop")) {
					JSONObject jsonob = job.getJSONObject("shop");
					Myshared.removeData("shopid");
					Myshared.removeData("shopname");
					Myshared.removeData("telephone");
					Myshared.removeData("multiunitshop");
					Myshared.saveData("shopname", jsonob.optString("shopname", ""));
					Myshared.saveData("shopid", jsonob.optString("shopid", ""));
					shopid = jsonob.optString("shopid", "");
					Myshared.saveData("telephone",
							jsonob.optString("telephone", ""));
					Myshared.saveData("multiunitshop", false);
				} else {
					Myshared.saveData("multiunitshop", true);
				}

				if (job.has("getpaypathlist")) {
					//每次进入程序都去掉之前保存的，重新进行数据保存。
					Myshared.removeData("tftpay");
					// All four flags are removed first, so a payment path missing from this reply
					// stays absent instead of keeping an old value.
					Myshared.removeData("zfbpay");
					Myshared.removeData("hdfkpay");
					Myshared.removeData("fapiao");
					JSONArray jArray = job.getJSONArray("getpaypathlist");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.getJSONObject(i);
						// A non-numeric paypathid throws, and the outer catch then abandons the
						// rest of setValue. Ids 1 to 4 map to zfbpay, tftpay, hdfkpay and fapiao;
						// other ids are skipped.
						int payPath = Integer.valueOf(jObject
								.optString("paypathid"));
						switch (payPath) {
						case 1:
							// Only isopen equal to 1 stores "true". Any other value, or a missing
							// one, stores the other string.
							if (jObject.optInt("isopen", 0) == 1) {
								Myshared.saveData("zfbpay", "true");
							} else {
								Myshared.saveData("zfbpay", "flase");
							}
							break;
						case 2:
							if (jObject.optInt("isopen", 0) == 1) {
								Myshared.saveData("tftpay", "true");
							} else {
								Myshared.saveData("tftpay", "flase");
							}
							break;
						case 3:
							if (jObject.optInt("isopen", 0) == 1) {
								Myshared.saveData("hdfkpay", "true");
							} else {
								Myshared.saveData("hdfkpay", "flase");
							}
							break;
						case 4:
							if (jObject.optInt("isopen", 0) == 1) {
								Myshared.saveData("fapiao", "true");
							} else {
								Myshared.saveData("fapiao", "flase");
							}
							break;
						default:
							break;
						}
					}
				}
				String sisupdate = job.optString("updateflag", "false");
				// Boolean.valueOf accepts only "true", ignoring case. For example, "1" gives false
				// and goes straight to redirectTo.
				boolean isupdate = Boolean.valueOf(sisupdate);
				Myshared.saveData("weixinid", job.optString("appid"));
				if (isupdate) {
					String sforceupdate = job
							.optString("forceupdate", "false");
					boolean forceupdate = Boolean.valueOf(sforceupdate);
					String memo = job.optString("memo", "");
					updateurl = job.optString("updateurl", "");
					showUpdateDialog(memo, forceupdate);
				} else {
					redirectTo();
				}
				// This is saved after the redirect call, which still works because startActivity
				// and finish do not stop this method.
				if (job.has("worktime")) {
					Myshared.saveData("Monday",
							job.optString("worktime"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from staying attached to the window of a destroyed
		// activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
