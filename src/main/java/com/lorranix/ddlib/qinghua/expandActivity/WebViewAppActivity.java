/*
 * Opens the given page in an in-app WebView with JavaScript on. The back button steps through the
 * page history first and closes the screen only when none is left, and the screen stays registered
 * in the shared history list for its whole life.
 */
package com.lorranix.ddlib.qinghua.expandActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;

/**
 * 网页应用：在应用内打开桌面上网页类功能的地址(extras url、title)
 */
public class WebViewAppActivity extends TrackedActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webapp);
		Common.historyList.add(this);
		((TextView) findViewById(R.id.expand_title)).setText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.expand_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 网页内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	// 返回：网页能后退则后退，否则关闭
	public void back(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// Removed here and again in onDestroy; once the first remove has succeeded, the second
			// has no effect.
			Common.historyList.remove(this);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
