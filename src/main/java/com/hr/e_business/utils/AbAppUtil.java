/*
 * Stateless static helpers; each wraps one platform query or one Intent launch, so any can be
 * called on its own from UI code with a Context.
 */
package com.hr.e_business.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalnerio.client.R;
import com.hr.EApplication;
import com.hr.e_business.activity.ImagePagerActivity;

import java.io.File;
import java.util.ArrayList;

public class AbAppUtil {

	// 网络是否可用
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network yields null, so an offline device reports false; a network that exists
		// but is not yet connected also reports false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 安装APK
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-Activity context, such as the application, start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	// 版本号
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of this app's own package reports version 0.
			return 0;
		}
	}

	// 浏览图片
	public static void imageBrower(Context context, int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The viewer receives the starting index and the URL list as extras under these two keys.
		intent.putExtra("image_index", position);
		intent.putExtra("image_urls", urls);
		context.startActivity(intent);
	}

	public static Dialog createAlertDialog(Context context, String title, String message,
			String leftText, String rightText, View.OnClickListener leftListener,
			View.OnClickListener rightListener) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog);
		TextView titleView = (TextView) dialog.findViewById(R.id.title_text);
		titleView.setText(title);
		// A null or empty title hides the title row instead of leaving a blank line.
		titleView.setVisibility(TextUtil.stringIsNull(title) ? View.GONE : View.VISIBLE);
		((TextView) dialog.findViewById(R.id.content_text)).setText(message);
		TextView no = (TextView) dialog.findViewById(R.id.no);
		no.setText(leftText);
		no.setOnClickListener(leftListener);
		TextView yes = (TextView) dialog.findViewById(R.id.yes);
		yes.setText(rightText);
		yes.setOnClickListener(rightListener);
		// The dialog is already showing on return; nothing here dismisses it on a click, so
		// listeners use the returned reference for that.
		dialog.show();
		return dialog;
	}

	// 拨打电话
	public static void callPhone(Context context, String phoneNumber, String shopid) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 购物车商品总数
	public static int getShopCardNumber() {
		// Sums each cart entry's number field, e.g. entries with 2 and 3 give 5; an empty cart
		// gives 0.
		int count = 0;
		for (int i = 0; i < EApplication.buyCartList.size(); i++) {
			count += EApplication.buyCartList.get(i).number;
		}
		return count;
	}

	public static int getIntMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Missing meta-data, a missing key and a failed lookup all read as 0.
			return info.metaData == null ? 0 : info.metaData.getInt(name);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
