/*
 * A title-less dialog built from alert_dialog whose alertType chooses which status frame is
 * visible. Fluent setters return the dialog so calls can be chained. The views are looked up once
 * in the constructor, so every setter may run before show(). Both buttons route through one
 * onClick that runs the matching listener and then closes the dialog.
 */
package com.hr.e_business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnerio.client.R;

/**
 * 提示对话框. 类型: 0 普通, 1 错误, 2 成功, 3 警告, 4 自定义图片, 5 进度.
 * 按钮点击先调用监听, 再关闭对话框.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	/**
	 * Only the warning type has a named constant; changeAlertType compares the other types as bare
	 * numbers.
	 */
	public static final int WARNING_TYPE = 3;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private TextView mTitleText;
	private TextView mContentText;
	private ImageView mCustomImage;
	private TextView mConfirmButton;
	private TextView mCancelButton;
	private OnSweetClickListener mConfirmClickListener;
	private OnSweetClickListener mCancelClickListener;

	public SweetAlertDialog(Context context) {
		this(context, 0);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		// Android requires a window feature to be requested before setContentView, so this order
		// cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		mTitleText = (TextView) findViewById(R.id.title_text);
		mContentText = (TextView) findViewById(R.id.content_text);
		mCustomImage = (ImageView) findViewById(R.id.custom_image);
		mConfirmButton = (TextView) findViewById(R.id.confirm_button);
		mCancelButton = (TextView) findViewById(R.id.cancel_button);
		mConfirmButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		// This runs last because it changes the confirm button, which must already be bound.
		changeAlertType(alertType);
	}

	/**
	 * Exactly one of the four frames is shown for types 1, 2, 3 and 5. Any other value, such as 0,
	 * hides all of them. Type 5 also hides the confirm button, so a progress dialog has only the
	 * cancel button, and only if that button was made visible.
	 */
	public void changeAlertType(int alertType) {
		findViewById(R.id.error_frame).setVisibility(alertType == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.success_frame).setVisibility(alertType == 2 ? View.VISIBLE : View.GONE);
		findViewById(R.id.warning_frame).setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
		findViewById(R.id.progressWheel).setVisibility(alertType == 5 ? View.VISIBLE : View.GONE);
		mConfirmButton.setVisibility(alertType == 5 ? View.GONE : View.VISIBLE);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText.setText(text);
		return this;
	}

	/**
	 * Any call, even with an empty string, makes the content view visible.
	 */
	public SweetAlertDialog setContentText(String text) {
		mContentText.setText(text);
		mContentText.setVisibility(View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setContentTextSize(int size) {
		mContentText.setTextSize(size);
		return this;
	}

	public SweetAlertDialog setCustomImage(int resId) {
		mCustomImage.setImageResource(resId);
		mCustomImage.setVisibility(View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmButton.setText(text);
		return this;
	}

	/**
	 * Setting the cancel text also reveals the button; a later showCancelButton(false) hides it
	 * again.
	 */
	public SweetAlertDialog setCancelText(String text) {
		mCancelButton.setText(text);
		mCancelButton.setVisibility(View.VISIBLE);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	/**
	 * Any view other than the confirm button counts as cancel. dismiss runs after the listener
	 * returns, whether or not a listener is set, so a listener cannot keep the dialog open.
	 */
	@Override
	public void onClick(View v) {
		OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
		if (listener != null) {
			listener.onClick(this);
		}
		dismiss();
	}
}
