/*
 * Dialog button handler that opens the DownloadInfo URL with an ACTION_VIEW intent and then
 * finishes the detail activity.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorranix.ddlib.qinghua.model.DownloadInfo;

final class OpenUrlListener implements DialogInterface.OnClickListener {
	
	OpenUrlListener(FunctionDetailActivity activity, DownloadInfo downloadInfo) {
		this.activity = activity;
		this.downloadInfo = downloadInfo;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadInfo.getUrl()));
		activity.startActivity(intent);
		activity.finish();
	}
	
	final FunctionDetailActivity activity;
	
	private final DownloadInfo downloadInfo;
}
