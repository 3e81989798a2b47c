/*
 * Resets a forgotten password in two visible steps that share one layout. The user enters a phone,
 * requests a code via sendCaptcha.action, and taps next, which only checks that the code is filled
 * and swaps llYanzhengView for llNewpwdView. The new password is then validated and posted with
 * the phone and code to updateAccountPwd.action. Replies come back on Handlers whose what 1001
 * JSON carries head.result, where 0 means success, and head.tip as the message. A 60-second
 * TimeCount locks the code button after a successful send.
 */
package com.hr.e_business.activity.mycenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.utils.ValidUtil;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @说明 忘记密码
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvNext;
	private View llYanzhengView;
	private View llNewpwdView;

	private TextView tvVerificationCode;// 获取验证码
	private EditText etVerificationCode;// 验证码
	private EditText etPhone;
	private EditText etNewpwd;// 新密码
	private EditText etNewPwd2;// 再次新密码
	private TextView tvAffirm;// 确定

	/**
	 * phone is captured only when the code button passes validation, and updatePassword later
	 * sends that value, so a code must be requested before a reset.
	 */
	private String phone;
	private String authcode;
	private String newPwd;

	/**
	 * 60 000 ms in total with 1 000 ms ticks, so the resend lock lasts about a minute.
	 */
	private long millisInFuture = 60 * 1000;
	private long countDownInterval = 1 * 1000;
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("忘记密码");
		titleIvRight.setVisibility(View.GONE);
		setContentView(R.layout.activity_forgetpassword);
		timeCount = new TimeCount(millisInFuture, countDownInterval);
		init();
		initData();
	}

	@Override
	public void init() {
		super.init();
		tvNext = (TextView) findViewById(R.id.tv_next);
		llYanzhengView = findViewById(R.id.ll_yanzheng_view);
		llNewpwdView = findViewById(R.id.ll_newpwd_view);

		tvVerificationCode = (TextView) findViewById(R.id.tv_verification_code);
		etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etNewpwd = (EditText) findViewById(R.id.et_new_pwd);
		etNewPwd2 = (EditText) findViewById(R.id.et_new_pwd2);
		tvAffirm = (TextView) findViewById(R.id.tv_affirm);
	}

	@Override
	public void initData() {
		super.initData();
		tvNext.setOnClickListener(this);
		tvVerificationCode.setOnClickListener(this);
		tvAffirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_verification_code:
			phone = etPhone.getText().toString().trim();
			// A non-empty result from validPhone is treated as an error message: it is toasted and
			// no code is requested.
			String validPhone = ValidUtil.validPhone(phone);
			if (TextUtil.stringIsNotNull(validPhone)) {
				CommonToast.showShortToastMessage(this, validPhone);
				return;
			}
			getVerificationCode();
			break;
		case R.id.tv_next:
			// Only the presence of the code is checked here; the server sees the code together
			// with the new password in updatePassword.
			authcode = etVerificationCode.getText().toString();
			if (TextUtil.stringIsNull(authcode)) {
				CommonToast.showShortToastMessage(this, "请输入验证码");
				return;
			}
			verify();
			break;
		case R.id.tv_affirm:
			newPwd = etNewpwd.getText().toString().trim();
			// Same rule as for the phone: any text returned by validPassword is shown as the
			// error.
			String validPwd = ValidUtil.validPassword(newPwd);
			if (TextUtil.stringIsNotNull(validPwd)) {
				CommonToast.showShortToastMessage(this, validPwd);
				return;
			}
			String pwd2 = etNewPwd2.getText().toString().trim();
			if (TextUtil.stringIsNull(pwd2)) {
				CommonToast.showShortToastMessage(this, "请再次输入密码");
				return;
			} else if (!newPwd.equals(pwd2)) {
				CommonToast.showShortToastMessage(this, "两次密码输入不一致");
				return;
			}
			updatePassword();
			break;
		}
	}

	// 验证
	private void verify() {
		// Switches steps locally without any request, so a wrong code only shows up when the reset
		// reply fails.
		llYanzhengView.setVisibility(View.GONE);
		llNewpwdView.setVisibility(View.VISIBLE);
		titleView.setText("新密码");

	}

	// 获取验证码
	private void getVerificationCode() {
		RequestParams params = new RequestParams();
		// Unlike ChangePasswordActivity, the typed phone is sent under the key account.
		params.addBodyParameter("account", phone);
		ClientHelper clientHelper = new ClientHelper(this, "sendCaptcha.action", params, mCodeHandler);
		clientHelper.isShowProgress(false);
		clientHelper.sendPost();
	}

	// 修改密码
	private void updatePassword() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", phone);
		params.addBodyParameter("pwd", newPwd);
		params.addBodyParameter("authcode", authcode);
		ClientHelper clientHelper = new ClientHelper(this, "updateAccountPwd.action", params, mResetPasswordHandler);
		// Shows a progress dialog labelled 正在修改 while the reset runs; the code request runs
		// without one.
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("正在修改");
		clientHelper.sendPost();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the timer no longer writes to the code button after the activity
		// is gone.
		timeCount.cancel();
	}

	// 验证码倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tvVerificationCode.setText("重新验证");
			tvVerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tvVerificationCode.setClickable(false);
			// Whole seconds left by integer division, so 30 800 ms shows 30秒.
			tvVerificationCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	// 处理返回数据
	Handler mCodeHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Messages without obj are ignored, including what 0.
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getResources().getString(R.string.no_network))
						.setContentText(getResources().getString(R.string.network_alert))
						.setConfirmText(getResources().getString(R.string.i_kown))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
							}
						}).show();
				break;
			case 1001:
				String json = msg.obj.toString();
				// result starts at -1, so a reply that is not JSON or has no head object counts as
				// failure, because getJSONObject throws and -1 is kept.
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
				// Success only starts the countdown, with no toast; failures show the server's
				// tip.
				if (result == 0) {
					timeCount.start();
				} else {
					CommonToast.showShortToastMessage(ForgetPasswordActivity.this, tip);
				}
				break;
			}
		}
	};

	// 处理返回数据
	Handler mResetPasswordHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getResources().getString(R.string.no_network))
						.setContentText(getResources().getString(R.string.network_alert))
						.setConfirmText(getResources().getString(R.string.i_kown))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
							}
						}).show();
				break;
			case 1001:
				int result = -1;
				String tip = "";
				try {
					// Same head.result and head.tip parsing as mCodeHandler, with -1 kept on any
					// parse error.
					JSONObject jo = new JSONObject(msg.obj.toString()).getJSONObject("head");
					result = jo.optInt("result");
					tip = jo.optString("tip");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result == 0) {
					// Finishing returns to the previous screen; no result code is set here.
					CommonToast.showShortToastMessage(ForgetPasswordActivity.this, "修改成功");
					ForgetPasswordActivity.this.finish();
				} else {
					// 修改失败时回到验证一步, 以便改正验证码
					CommonToast.showShortToastMessage(ForgetPasswordActivity.this, tip);
					// The typed fields are not cleared, so only the code needs correcting before
					// tapping next again.
					llYanzhengView.setVisibility(View.VISIBLE);
					llNewpwdView.setVisibility(View.GONE);
					titleView.setText("忘记密码");
				}
				break;
			}
		}
	};

	// 处理返回数据
	Handler mHandler2 = new Handler() {
		// Reports success and finishes on any what 1001 reply without reading its body, unlike
		// mResetPasswordHandler.
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getResources().getString(R.string.no_network))
						.setContentText(getResources().getString(R.string.network_alert))
						.setConfirmText(getResources().getString(R.string.i_kown))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
							}
						}).show();
				break;
			case 1001:
				CommonToast.showShortToastMessage(ForgetPasswordActivity.this, "修改成功");
				ForgetPasswordActivity.this.finish();
				break;
			}
		}
	};

}
