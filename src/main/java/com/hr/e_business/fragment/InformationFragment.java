/*
 * Shows either a phone/password login form or the logged-in account menu, and performs the login
 * request. The choice is made from the type argument and Myshared.isLogin() in both initView and
 * onResume, so the screen always reflects the current login state. A login click validates the
 * input, then sends a POST whose reply arrives on mHandler. A successful reply stores the session
 * through Myshared and finishes the host activity with MainActivity.REQUESTCODE as its result.
 */
package com.hr.e_business.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hr.e_business.activity.MainActivity;
import com.hr.e_business.activity.mycenter.AboutActivity;
import com.hr.e_business.activity.mycenter.ForgetPasswordActivity;
import com.hr.e_business.activity.mycenter.MessageBoxActivity;
import com.hr.e_business.activity.mycenter.MyAccountMessageActivity;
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

/**
 * 信息
 */
public class InformationFragment extends BaseFragment implements OnClickListener {

	/**
	 * Container of the login form; it is visible exactly when tvAccount and tvMessage are hidden.
	 */
	private View llLoginView;
	private TextView tvAccount, tvMessage, tvAbout;
	private EditText etPhone, etPwd;
	private TextView tvLogin, tvForgetpassword;
	/**
	 * Captured in onClick and read later by login() and by the reply handler, which saves this
	 * phone as "mobile".
	 */
	private String phone, pwd;

	/**
	 * Argument key for the display mode; only TYPE_ME lets the logged-in menu appear, and any
	 * other value always shows the login form with About hidden.
	 */
	public static final String TYPE = "type";
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_ME = 2;

	private int type;

	/**
	 * Request code for MyAccountMessageActivity; onActivityResult only passes the result to the
	 * superclass.
	 */
	public static final int MYACCOUNTMESSAGEACTIVITY = 10;

	/**
	 * The type goes into the arguments bundle rather than a field so onCreate can read it back,
	 * including after the fragment is recreated.
	 */
	public static InformationFragment newInstance(int type) {
		InformationFragment informationFragment = new InformationFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, type);
		informationFragment.setArguments(bundle);
		return informationFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt(TYPE);
	}

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.fragment_infomation, null);

		llLoginView = view.findViewById(R.id.ll_login_view);
		tvAccount = (TextView) view.findViewById(R.id.tv_account);
		tvMessage = (TextView) view.findViewById(R.id.tv_message);
		tvAbout = (TextView) view.findViewById(R.id.tv_about);

		etPhone = (EditText) view.findViewById(R.id.et_phone);
		etPwd = (EditText) view.findViewById(R.id.et_pwd);

		tvLogin = (TextView) view.findViewById(R.id.tv_login);
		tvLogin.setOnClickListener(this);
		tvForgetpassword = (TextView) view.findViewById(R.id.tv_forgetpassword);
		tvForgetpassword.setOnClickListener(this);

		
		// Same decision as in onResume; it is needed here too so the first layout is right before
		// any resume.
		if (type == TYPE_ME) {
			if (Myshared.isLogin()) {
				isLogin();
			} else {
				isNoLogin();
			}
		}else {
			isNoLogin();
			tvAbout.setVisibility(View.GONE);
		}


		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-evaluated on every resume, so a login or logout made on another screen shows up when
		// the user returns.
		if (type == TYPE_ME) {
			if (Myshared.isLogin()) {
				isLogin();
			} else {
				isNoLogin();
			}
		}else {
			isNoLogin();
			tvAbout.setVisibility(View.GONE);
		}
	}

	/**
	 * 登录逻辑
	 */
	private void login() {
		PhoneUtils.getPhoneInfo(getActivity());
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", phone);
		params.addBodyParameter("password", pwd);
		// The reply is delivered to mHandler, where what 1001 carries the response text.
		ClientHelper clientHelper = new ClientHelper(getActivity(), "login.action", params, mHandler);
		clientHelper.isShowProgress(true);
		clientHelper.setShowProgressMessage("正在登录");
		clientHelper.sendPost();
	}

	/**
	 * 没登录时的View
	 */
	private void isNoLogin() {
		llLoginView.setVisibility(View.VISIBLE);
		tvAccount.setVisibility(View.GONE);
		tvMessage.setVisibility(View.GONE);

		// Clearing here means every resume while logged out empties both fields.
		etPhone.setText(null);
		etPwd.setText(null);
	}

	/**
	 * 已登录时的View
	 */
	private void isLogin() {
		llLoginView.setVisibility(View.GONE);
		tvAccount.setVisibility(View.VISIBLE);
		tvMessage.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		tvAccount.setOnClickListener(this);
		tvMessage.setOnClickListener(this);
		tvAbout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_login:
			// The phone is validated before the password is even read; each validator returns a
			// non-empty message on failure, which is toasted and stops the click.
			phone = etPhone.getText().toString().trim();
			String validPhone = ValidUtil.validPhone(phone);
			if (TextUtil.stringIsNotNull(validPhone)) {
				CommonToast.showShortToastMessage(context, validPhone);
				return;
			}
			pwd = etPwd.getText().toString().trim();
			String validPassword = ValidUtil.validPassword(pwd);
			if (TextUtil.stringIsNotNull(validPassword)) {
				CommonToast.showShortToastMessage(context, validPassword);
				return;
			}
			login();
			
			// The keyboard is hidden only after the request has been sent, and only on the path
			// where validation passed.
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE  );  
			imm.hideSoftInputFromWindow(etPwd.getWindowToken(), 0); //强制隐藏键盘 

			break;
		case R.id.tv_message:
			intent = new Intent(context, MessageBoxActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_forgetpassword:
			intent = new Intent(context, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_account:
			intent = new Intent(context, MyAccountMessageActivity.class);
			startActivityForResult(intent, MYACCOUNTMESSAGEACTIVITY);
			break;
		case R.id.tv_about:
			intent = new Intent(context, AboutActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives network replies; what 0 shows a no-network warning and what 1001 parses the login
	 * response.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// 回复到达时界面已离开: 不再处理
			if (getActivity() == null) {
				return;
			}
			if (msg != null && msg.obj != null) {
				switch (msg.what) {
				case 0:
					new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getResources().getString(R.string.no_network))
							.setContentText(getResources().getString(R.string.network_alert)).setConfirmText(getResources().getString(R.string.i_kown))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
								}
							}).show();

					break;
				case 1001:
					String json = msg.obj.toString();
					// code starts at -1, so a reply whose head cannot be parsed falls into the
					// failure branch and toasts message, possibly empty.
					int code = -1;
					String message = "";
					String userid = "";
					String token = "";
					try {
						JSONObject ob = new JSONObject(json);
						JSONObject jo = ob.getJSONObject("head");
						code = jo.optInt("result");
						message = jo.optString("tip");
						token = ob.getString("accessToken");
						userid = ob.getJSONObject("account").getString("id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Only result 0 counts as success; then mobile, userid and token are stored
					// before the host activity is closed.
					if (code == 0) {
						Myshared.saveData("mobile", phone);
						Myshared.saveData("userid", userid);
						Myshared.saveData("token", token);
						// The host activity reports MainActivity.REQUESTCODE to its caller and
						// then finishes.
						getActivity().setResult(MainActivity.REQUESTCODE);
						getActivity().finish();

					} else {
						CommonToast.showShortToastMessage(context, message);
					}

					break;

				default:
					break;
				}
			}
		}
	};
}
