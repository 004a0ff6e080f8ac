package com.jd.surdoc.upgrade.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Passes the WebView's load progress (0 to 100) to the progress bar it was given.
 */
class UpgradeChromeClient extends WebChromeClient {
	private final ProgressBar progressBar;
	final UpgradeActivity activity;

	UpgradeChromeClient(UpgradeActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		progressBar.setProgress(progress);
		super.onProgressChanged(view, progress);
	}
}
