/*
 * Renders the news body again whenever any message arrives, parsing content with the same image
 * getter so that images downloaded since the first render now show.
 */
package com.lorranix.ddlib.qinghua.news;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

final class DetailContentHandler extends Handler {
	
	DetailContentHandler(NewsDetails activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// 刷新内容
		Spanned spanned = Html.fromHtml(this.activity.content, this.activity.imageGetter, null);
		this.activity.infoView.setText(spanned);
	}
	
	final NewsDetails activity;
}
