/*
 * Runs the phone sign-up screen. The user must tick the agreement box, request a verification
 * code, then submit the phone number, the password twice and the code. onClick checks the inputs
 * in a fixed order and stops at the first failure with a toast. Valid input goes to
 * getVerificationCode or regist, which send requests through ClientHelper whose replies arrive in
 * mCodeHandler or mRegisterHandler. The fields phone, pwd and authcode are shared: onClick fills
 * them before each request, and mRegisterHandler later reads phone to store it. A successful code
 * request starts TimeCount, which locks the code button for 60 seconds; a successful registration
 * stores the account and closes the screen.
 */
package com.hr.e_business.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.PhoneUtils;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.utils.ValidUtil;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvVerificationCode;

	// 倒计时总时间
	private long millisInFuture = 60 * 1000;
	// 每隔多久变化一次
	private long countDownInterval = 1000;

	private CheckBox check;
	private TextView check_text;

	private TextView tvRegist;

	private EditText etPhone;
	private EditText etPwd;
	private EditText etPwd2;
	private EditText etVerificationCode;
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("注册");
		titleIvRight.setVisibility(View.GONE);
		setContentView(R.layout.activity_regist);
		// A single timer is built here and reused: each successful code request calls start() on
		// it again, and onDestroy cancels it.
		timeCount = new TimeCount(millisInFuture, countDownInterval);
		init();
		initData();
	}

	@Override
	public void init() {
		tvVerificationCode = (TextView) findViewById(R.id.tv_verification_code);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etPwd2 = (EditText) findViewById(R.id.et_pwd2);
		etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
		tvRegist = (TextView) findViewById(R.id.tv_regist);
		check = (CheckBox) findViewById(R.id.check);
		check_text = (TextView) findViewById(R.id.check_text);
		// Tapping the agreement label opens TActity.
		check_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegisteredActivity.this,TActity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		tvVerificationCode.setOnClickListener(this);
		tvRegist.setOnClickListener(this);
	}

	private String phone;
	private String pwd;
	private String authcode;
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_verification_code:// 验证码

			// The agreement box is checked before anything else in both branches, so no request is
			// sent and no input is read while it is unticked.
			if (!check.isChecked()) {
				CommonToast.showShortToastMessage(
						RegisteredActivity.this, "请先同意注册协议");
				return;
			}
			// The number goes into a field, not a parameter, because getVerificationCode reads it
			// from there.
			phone = etPhone.getText().toString().trim();
			// validPhone returns a message to show; any non-empty result counts as invalid and is
			// shown as is.
			String phoneResult = ValidUtil.validPhone(phone);
			if (TextUtil.stringIsNotNull(phoneResult)) {
				CommonToast.showShortToastMessage(
						RegisteredActivity.this, phoneResult);
				return;
			}
			getVerificationCode();// 获取验证码
			break;
		case R.id.tv_regist:// 注册

			if (!check.isChecked()) {
				CommonToast.showShortToastMessage(
						RegisteredActivity.this, "请先同意注册协议");
				return;
			}
			// The phone is read again here, so registration uses the current text, which may
			// differ from the number the code was sent to.
			phone = etPhone.getText().toString().trim();
			String phone2Result = ValidUtil.validPhone(phone);
			if (TextUtil.stringIsNotNull(phone2Result)) {
				CommonToast.showShortToastMessage(
						RegisteredActivity.this, phone2Result);
				return;
			}

			pwd = etPwd.getText().toString().trim();
			String pwdResult = ValidUtil.validPassword(pwd);
			if (TextUtil.stringIsNotNull(pwdResult)) {
				CommonToast.showShortToastMessage(
						RegisteredActivity.this, pwdResult);
				return;
			}
			
			String pwd2 = etPwd2.getText().toString().trim();
			if (TextUtil.stringIsNull(pwd2)) {
				CommonToast.showShortToastMessage(
						RegisteredActivity.this, "请再次输入密码");
				return;
			}
			
			// Both values are trimmed before this comparison, so "abc " and "abc" count as equal.
			if (!pwd.equals(pwd2)) {
				CommonToast.showShortToastMessage(
						RegisteredActivity.this, "两次密码输入不一致");
				return;
			}
			
			// Unlike the other inputs, the code is not trimmed and is sent exactly as typed.
			authcode = etVerificationCode.getText().toString();
			if(TextUtil.stringIsNull(authcode)){
				CommonToast.showShortToastMessage(RegisteredActivity.this, "请输入验证码");
				return;
			}
			
			regist();
			
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls from updating the views of a closed
		// screen.
		timeCount.cancel();
	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		RequestParams params = new RequestParams();
		// The code request is a GET with only the account in the query string, and no progress
		// dialog is shown.
		params.addQueryStringParameter("account", phone);
		ClientHelper clientHelper = new ClientHelper(this,
				"sendCaptcha.action", params, mCodeHandler);
		clientHelper.isShowProgress(false);
		clientHelper.sendGet();
	}

	/**
	 * 注册
	 */
	private void regist(){
		PhoneUtils.getPhoneInfo(this);
		RequestParams params = new RequestParams();
		// Registration is a POST with account, password and vcode in the body, with a "正在注册"
		// progress dialog.
		params.addBodyParameter("account", phone);
		params.addBodyParameter("password", pwd);
		params.addBodyParameter("vcode", authcode);
		ClientHelper clientHelper = new ClientHelper(this,
				"register.action", params, mRegisterHandler);
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("正在注册");
		clientHelper.sendPost();
	}

	class TimeCount extends CountDownTimer {

		// 在new CountDownTimer对象的时候需要传入这两个参数
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 结束的时候调用
		@Override
		public void onFinish() {
			// Only onFinish makes the button clickable again after a countdown.
			tvVerificationCode.setText("重新验证");
			tvVerificationCode.setClickable(true);
		}

		// 間隔调用
		@Override
		public void onTick(long millisUntilFinished) {
			// The button stays unclickable on every tick, so repeated taps can't start another
			// request. The label uses integer division: 42500 ms left shows "42秒".
			tvVerificationCode.setClickable(false);
			tvVerificationCode.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	/**
	 * 获取验证码
	 */
	Handler mCodeHandler = new Handler() {
		// Messages are handled here, in dispatchMessage. what 1001 carries the response JSON in
		// obj, and what 0 shows the no-network dialog. A message whose obj is null is ignored,
		// even with what 0.
		public void dispatchMessage(Message msg) {
			if (msg != null && msg.obj != null) {
				String json = null;
				switch (msg.what) {
				case 1001:
					json = msg.obj.toString();
					// result starts at -1, so malformed JSON takes the else branch and shows tip,
					// which is still "" in that case.
					int result = -1;
					String tip = "";
					try {
						JSONObject ob = new JSONObject(json);
						JSONObject jo = ob.getJSONObject("head");
						result = jo.optInt("result");
						tip = jo.optString("tip");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (result == 0) {
						// The countdown starts only when the server returns head.result 0.
						timeCount.start();
					} else {
						CommonToast.showShortToastMessage(
								RegisteredActivity.this, tip);
					}
					break;
				case 0:
					new SweetAlertDialog(RegisteredActivity.this,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									getResources().getString(
											R.string.no_network))
							.setContentText(
									getResources().getString(
											R.string.network_alert))
							.setConfirmText(
									getResources().getString(R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
										}
									}).show();
					break;
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * 注册
	 */
	Handler mRegisterHandler = new Handler() {
		// Same shape as mCodeHandler, but a success reply must also hold a top-level accessToken
		// and an account object with an id.
		public void dispatchMessage(Message msg) {
			if (msg != null && msg.obj != null) {
				String json = null;
				switch (msg.what) {
				case 1001:
					json = msg.obj.toString();
					int result = -1;
					String tip = "";
					String userid="";
					String token="";
					try {
						JSONObject ob = new JSONObject(json);
						JSONObject jo = ob.getJSONObject("head");
						result = jo.optInt("result");
						tip = jo.optString("tip");
						// getString throws when a key is missing. The jump to catch comes after
						// result and tip are set, so they keep their values.
						token=ob.getString("accessToken");
						JSONObject acount = ob.getJSONObject("account");
						userid=acount.getString("id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (result == 0) {
						// phone holds the number read at the last register tap.
						Myshared.saveData("mobile", phone);
						Myshared.saveData("userid", userid);
						Myshared.saveData("token", token);
						// MainActivity.REQUESTCODE is passed as the result code just before
						// finishing, so the calling activity receives it.
						setResult(MainActivity.REQUESTCODE);
						finish();
					} else {
						CommonToast.showShortToastMessage(
								RegisteredActivity.this, tip);
					}
					break;
				case 0:
					new SweetAlertDialog(RegisteredActivity.this,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									getResources().getString(
											R.string.no_network))
							.setContentText(
									getResources().getString(
											R.string.network_alert))
							.setConfirmText(
									getResources().getString(R.string.i_kown))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
										}
									}).show();
					break;
				default:
					break;
				}
			}
		};
	};



}
