/*
 * Changes the signed-in user's password using two server calls. Tapping the code button posts the
 * stored mobile to sendCaptcha.action. Tapping update validates the form, then posts the mobile,
 * the old and new passwords and the code to updateAccountPwd.action. Each reply arrives on its own
 * Handler: what 0 shows the no-network dialog, and what 1001 carries JSON in which code 200 means
 * success. A 60-second TimeCount locks the code button after a successful send, and a successful
 * update returns result 110, finishes and logs out.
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
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.utils.TextUtil;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @说明 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText etOldPwd; // 原密码
	private EditText etNewPwd; // 新密码
	private EditText etNewPwd2;// 再次新密码

	private TextView tvVerificationCode; // 获取验证码
	private TextView tvUpdate;// 修改
	private EditText etVerificationCode; // 验证码

	private String authcode;
	private String oldPwd;
	private String newPwd;
	private String newPwd2;

	/**
	 * 60 000 ms in total with a tick every 1 000 ms, so the code button stays locked for about a
	 * minute.
	 */
	private long millisInFuture = 60 * 1000;
	private long countDownInterval = 1 * 1000;
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_changepassword);
		titleView.setText("修改密码");
		titleIvRight.setVisibility(View.GONE);
		// Created once here; it is started only by a successful code reply and cancelled in
		// onDestroy.
		timeCount = new TimeCount(millisInFuture, countDownInterval);

		init();
		initData();
	}

	@Override
	public void init() {
		super.init();

		tvVerificationCode = (TextView) findViewById(R.id.tv_verification_code);
		tvUpdate = (TextView) findViewById(R.id.tv_update);

		etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etNewPwd2 = (EditText) findViewById(R.id.et_new_pwd2);
		etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
	}

	@Override
	public void initData() {
		super.initData();
		tvVerificationCode.setOnClickListener(this);
		tvUpdate.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the timer no longer touches tvVerificationCode after the activity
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
			// Re-enables the button so the user can ask for a new code.
			tvVerificationCode.setText("重新验证");
			tvVerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tvVerificationCode.setClickable(false);
			// Integer division of the remaining time, so 45 300 ms shows 45秒.
			tvVerificationCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_verification_code:
				getVerificationCode();
				break;
			case R.id.tv_update:
				// The checks run in order and stop at the first failure with a toast: old password
				// present, new password present, new differs from old, confirmation present,
				// confirmation matches, then code present.
				oldPwd = etOldPwd.getText().toString().trim();
				if (TextUtil.stringIsNull(oldPwd)) {
					CommonToast.showShortToastMessage(this, "请输入原密码");
					return;
				} else if (TextUtil.stringIsNull(newPwd = etNewPwd.getText().toString().trim())) {
					CommonToast.showShortToastMessage(this, "请输入新密码");
					return;
				} else if (oldPwd.equals(newPwd)) {
					CommonToast.showShortToastMessage(this, "原密码和新密码不能一致");
					return;
				} else if (TextUtil.stringIsNull(newPwd2 = etNewPwd2.getText().toString().trim())) {
					CommonToast.showShortToastMessage(this, "请确认密码");
					return;
				} else if (!newPwd.equals(newPwd2)) {
					CommonToast.showShortToastMessage(this, "两次密码不一致");
					return;
				}

				// Unlike the passwords, the code is not trimmed before the check or before it is
				// sent.
				authcode = etVerificationCode.getText().toString();
				if (TextUtil.stringIsNull(authcode)) {
					CommonToast.showShortToastMessage(this, "请输入验证码");
					return;
				}

				updatePassword();
				break;
		}
	}

	private void getVerificationCode() {
		RequestParams params = new RequestParams();
		// The mobile is the one saved in Myshared, not one typed here, so this screen relies on a
		// stored login.
		params.addBodyParameter("mobile", Myshared.getString("mobile", ""));
		params.addBodyParameter("type", "0");
		ClientHelper clientHelper = new ClientHelper(this, "sendCaptcha.action", params, mCodeHandler);
		clientHelper.isShowProgress(false);
		clientHelper.sendPost();
	}

	// 处理返回数据
	Handler mCodeHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(ChangePasswordActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_network))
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
				// code starts at 0, so a reply that fails to parse never counts as success and
				// does not start the timer.
				int code = 0;
				String message = "";
				try {
					JSONObject jo = new JSONObject(json);
					code = jo.optInt("code");
					message = jo.optString("msg");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code == 200) {
					timeCount.start();
				}
				// The server's msg is toasted on both success and failure; after a parse error the
				// toast text is empty.
				CommonToast.showShortToastMessage(ChangePasswordActivity.this, message);
				break;
			}
		}
	};

	// 修改密码
	private void updatePassword() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", Myshared.getString("mobile", ""));
		params.addBodyParameter("password", newPwd);
		params.addBodyParameter("oldpassword", oldPwd);
		params.addBodyParameter("authcode", authcode);

		ClientHelper clientHelper = new ClientHelper(this, "updateAccountPwd.action", params, mUpdatePasswordHandler);
		clientHelper.isShowProgress(true);
		// A progress dialog is shown while this request runs, unlike the code request, which is
		// sent silently.
		clientHelper.setShowProgressMessage("正在修改");
		clientHelper.sendPost();
	}

	// 处理返回数据
	Handler mUpdatePasswordHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				new SweetAlertDialog(ChangePasswordActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_network))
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
				int code = 0;
				String message = "";
				try {
					JSONObject jo = new JSONObject(json);
					code = jo.optInt("code");
					message = jo.optString("msg");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (code == 200) {
					// Result code 110 tells the starting activity that the password changed. The
					// activity then finishes and Myshared.logOut is called, and the toast below is
					// still shown afterwards.
					setResult(110);
					ChangePasswordActivity.this.finish();
					Myshared.logOut();
				}
				CommonToast.showShortToastMessage(ChangePasswordActivity.this, message);
				break;
			}
		}
	};
}
