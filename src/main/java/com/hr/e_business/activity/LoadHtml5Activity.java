/*
 * Opens the "url" extra in a WebView with JavaScript enabled, and uses the "titlename" extra as
 * the screen title. A loading view stays up until the page finishes. On an error, both the loading
 * view and the WebView are hidden and the failure view is shown in their place.
 */
package com.hr.e_business.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hr.e_business.base.BaseActivity;
import com.dalnerio.client.R;

/**
 * Web page of a banner: extras "url" and "titlename".
 */
public class LoadHtml5Activity extends BaseActivity {
	private WebView webView;
	private View loading, loadFail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html5);
		titleView.setText(getIntent().getStringExtra("titlename"));
		loading = findViewById(R.id.satr_loading_layout);
		loadFail = findViewById(R.id.tv_callhotline_loadfail);
		webView = (WebView) findViewById(R.id.wv_callhotline);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This only hides the loading view; the WebView and the failure view keep whatever
				// visibility they already have.
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				loading.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}
		});
		// Loading starts only after the client is set, so this load reaches the finish and error
		// callbacks above.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
