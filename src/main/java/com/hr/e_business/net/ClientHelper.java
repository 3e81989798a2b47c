/*
 * Runs one HTTP request for a URL and its parameters, shows a non-cancelable progress dialog while
 * it runs, and reports the outcome to the caller's Handler as a Message. The constructor builds
 * the dialog and a MyRestClient; sendPost or sendGet then checks connectivity, shows the dialog
 * and passes a callback to MyRestClient. The callback sets msg.what to the success or failure code
 * (1001 or 1002 unless changed) and, on success, msg.obj to the response body. A what of 0 with a
 * text obj means no network was available. The setters must run before the send call for that call
 * to see them.
 */
package com.hr.e_business.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hr.e_business.utils.AbAppUtil;
import com.hr.e_business.utils.MyLog;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.commons.lang3.StringUtils;

// 网络请求辅助类
public class ClientHelper {

	Context mContext;
	MyRestClient myRestClient;
	Handler mHandler;
	HttpUtils client;
	RequestParams params;
	String url;
	protected final String TAG = "ClientHelper";

	SweetAlertDialog progressdialog;

	private boolean isshowProgress = true;
	private String message = "正在加载...";
	/**
	 * Default codes the Handler receives; a Handler must compare against the same values if the
	 * setters change them.
	 */
	private int TAG_SUCCESS = 1001;
	private int TAG_FAIL = 1002;
	private int TAG_EXCEPTION = 1003;

	public ClientHelper(Context mContext, String url, RequestParams params,
			Handler mHandler) {
		this.mContext = mContext;
		this.url = url;
		this.params = params;
		this.mHandler = mHandler;

		// Each helper gets its own MyRestClient, but they all share the one static HttpUtils and
		// cookie store.
		this.myRestClient = new MyRestClient(mContext);

		// The field initializer has already set this to true, so the dialog is always built here;
		// isShowProgress(false) affects only later show and dismiss calls.
		if (isshowProgress) {
			// 5: 进度对话框类型
			progressdialog = new SweetAlertDialog(mContext, 5);
			progressdialog.setTitleText(message);
			progressdialog.setCancelable(false);
		}
	}

	// post 方法
	public void sendPost() {

		// Final so the anonymous callback can fill the same Message after the request completes
		// asynchronously.
		final Message msg = new Message();
		// Offline: no request is sent and no dialog is shown; the Handler gets what 0 with a text
		// message in obj.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			msg.what = 0;
			msg.obj = "网络好像挂掉了";
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		} else {
			// Shown before the request is queued and dismissed in onSuccess.
			if (isshowProgress) {
				progressdialog.show();
			}
			myRestClient.Post(url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MyLog.i(TAG, responseInfo.result);
					// Success needs a non-blank body; a blank body reaches the Handler as TAG_FAIL
					// with obj left null.
					if (StringUtils.isNotBlank(responseInfo.toString())
							&& StringUtils.isNotBlank(responseInfo.result)) {
						msg.what = TAG_SUCCESS;
						msg.obj = responseInfo.result;
					} else {
						msg.what = TAG_FAIL;
					}
					if (isshowProgress && progressdialog != null) {
						progressdialog.dismiss();
					}
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}

				}

				@Override
				public void onFailure(HttpException error, String errorMsg) {
					// obj stays null on failure, so the Handler sees only the code.
					msg.what = TAG_FAIL;

					// 1: 错误对话框类型
					if (isshowProgress && progressdialog != null) {
						// The dialog is not dismissed; it becomes an error alert with a confirm
						// button and stays up until the user confirms, since it is not cancelable.
						progressdialog.setTitleText("请求失败!").setConfirmText("确认")
								.changeAlertType(1);
					}
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}

				}
			});
		}
	}

	// get方法
	public void sendGet() {

		// Same flow as sendPost, but sent as GET.
		final Message msg = new Message();

		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			msg.what = 0;
			msg.obj = "网络好像挂掉了";
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		} else {
			if (isshowProgress) {
				progressdialog.show();
			}
			myRestClient.get(url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MyLog.i(TAG, responseInfo.result);
					if (StringUtils.isNotBlank(responseInfo.toString())
							&& StringUtils.isNotBlank(responseInfo.result)) {
						msg.what = TAG_SUCCESS;
						msg.obj = responseInfo.result;
					} else {
						msg.what = TAG_FAIL;
					}
					if (isshowProgress && progressdialog != null) {
						progressdialog.dismiss();
					}
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(HttpException error, String errorMsg) {
					msg.what = TAG_FAIL;
					if (isshowProgress && progressdialog != null) {
						progressdialog.setTitleText("请求失败!").setConfirmText("确认")
								.changeAlertType(1);
					}
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	// 是否显示请求指示条
	public void isShowProgress(boolean isshowProgress) {
		this.isshowProgress = isshowProgress;
	}

	// 设置等待提示
	public void setShowProgressMessage(String message) {
		// Also retitles an already built dialog, so it works after construction.
		this.message = message;
		if (progressdialog != null) {
			progressdialog.setTitleText(message);
		}
	}

	// 发送成功标志
	public void setSendSuccss(int TAG_SUCCESS) {
		this.TAG_SUCCESS = TAG_SUCCESS;
	}

	// 发送失败标志
	public void setSendFail(int TAG_FAIL) {
		this.TAG_FAIL = TAG_FAIL;
	}

	// 发送异常标志
	public void setSendException(int TAG_EXCEPTION) {
		this.TAG_EXCEPTION = TAG_EXCEPTION;
	}
}
