package com.jd.surdoc.upgrade.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Keeps each followed link inside the WebView and shows the progress bar from the start of a page
 * load until it finishes.
 */
class UpgradePageClient extends WebViewClient {	
	private final ProgressBar progressBar;
	final UpgradeActivity activity;

	UpgradePageClient(UpgradeActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;		
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation in this view instead of handing
		// the link to another app.
		view.loadUrl(url);		
		return true;	
	}
	@Override
    public void onPageFinished(WebView view, String url) {
		// Hides the bar once a page has loaded; onPageStarted shows it again for the next load.
		progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
	    super.onPageStarted(view, url, favicon);
	}

}
