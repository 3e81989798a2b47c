/*
 * Shows a news item, passed as a serialized "data" extra, in a WebView and offers to share it.
 * onCreate registers the activity with AppManager, takes the image loader, and configures the
 * WebView and title bar. initData then builds HTML from the item's picture and content.
 * getNewContent runs that HTML through Jsoup so every image scales to the view width. The
 * title-bar share button reads the same newsEntity.
 */
package com.hr.e_business.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.NewsEntity;
import com.hr.e_business.utils.AppManager;
import com.hr.e_business.utils.ShareUtils;
import com.hr.e_business.utils.xUtilsImageLoader;
import com.dalnerio.client.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailActivity extends BaseActivity {

	// 界面布局
	private WebView webView;
	private NewsEntity newsEntity;
	private Context mContext;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetails);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		// bitmap must be assigned before initData, which displays the picture through it.
		bitmap = xUtilsImageLoader.getInstence(mContext);
		initView();
		initData();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
		webView.setBackgroundColor(getResources().getColor(R.color.white));// 设置背景色
		img = (ImageView) findViewById(R.id.imageView3);
		// The separate image view stays hidden, so the picture is visible only inside the WebView,
		// even though initData still loads it into this view.
		img.setVisibility(View.GONE);
		initWebView();
		initTitle();
	}

	@Override
	public void initData() {
		newsEntity = (NewsEntity) getIntent().getSerializableExtra("data");
		// The picture is prepended to the content as an img tag, so it renders above the article
		// text.
		webView.loadDataWithBaseURL(
				null,
				getNewContent("<img  src=\"" + newsEntity.getPicture()
						+ "\">" + newsEntity.getContent().toString()),
				"text/html", "utf-8", null);
		bitmap.display(img, newsEntity.getPicture());

	}

	private void initTitle() {
		// 右边
		titleIvRight.setImageResource(R.drawable.share);
		title_gwc_number.setVisibility(View.GONE);
		// 分享
		titleView.setText("活动分享");
		titleIvRight.setVisibility(View.VISIBLE);
		titleIvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sharing does nothing until initData has set newsEntity.
				if (newsEntity != null)
					ShareUtils.shareContent(
							0,
							"0",
							NewsDetailActivity.this,
							newsEntity.getTitle(),
							newsEntity.getContent(),
							newsEntity
									.getPicture());
			}
		});
	}

	private void initWebView() {
		WebSettings webSetting = webView.getSettings();
		// 支持javascript
		webSetting.setJavaScriptEnabled(true);
		// 不支持缩放
		webSetting.setSupportZoom(false);
		// 不显示缩放工具
		webSetting.setBuiltInZoomControls(false);
		// SINGLE_COLUMN layout, together with the width rewrite in getNewContent, keeps the page
		// within the screen width while zoom is off.
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
		// 设置WebView支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置不出现滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		// 设置不出现滚动条
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);

	}

	void setShare() {

	}

	/*
	 * 获取自适应的字符串
	 */
	private String getNewContent(String htmltext) {
		// Every img gets width 100% and height auto, overriding any size attributes in the
		// content. doc.toString returns the whole reparsed document, with the html, head and body
		// wrappers that Jsoup adds.
		Document doc = Jsoup.parse(htmltext);
		Elements elements = doc.getElementsByTag("img");
		for (Element element : elements) {
			element.attr("width", "100%").attr("height", "auto");
		}
		return doc.toString();
	}
}
