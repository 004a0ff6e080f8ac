/*
 * Opens a fixed plans page in a WebView with JavaScript on. A progress bar shows load progress
 * through UpgradeChromeClient, and UpgradePageClient shows or hides the bar and keeps followed
 * links in the same view.
 */
package com.jd.surdoc.upgrade.ui;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.R;

public class UpgradeActivity extends BaseActivity {
	private static final String BASE_URL = "https://www.cloud-docs.example/trybuy/viewplans/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws at that call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upgrade);
		ProgressBar progress = (ProgressBar) findViewById(R.id.upgrade_progress);
		// WebChromeClient reports progress from 0 to 100, so this max fills the bar at a full
		// load.
		progress.setMax(100);
		WebView webview = (WebView) findViewById(R.id.upgrade_content);		
		webview.setWebViewClient(new UpgradePageClient(this, progress));
		webview.setWebChromeClient(new UpgradeChromeClient(this, progress));	
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);	
		
		webview.loadUrl(BASE_URL);
	} 
}
