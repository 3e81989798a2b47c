/*
 * Shares a title, the content stripped of HTML, and an image URL as plain text through the system
 * chooser; null content leaves an empty middle line.
 */
package com.hr.e_business.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;

// 分享
public class ShareUtils {

	public static void shareContent(int type, String id, Activity activity, String title,
			String content, String imageUrl) {
		String text = content == null ? "" : Html.fromHtml(content).toString();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + imageUrl);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
