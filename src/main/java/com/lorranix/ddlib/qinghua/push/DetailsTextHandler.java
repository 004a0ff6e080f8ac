/*
 * Renders the stored detail HTML again once ImageDownloadThread signals that its images are
 * cached, so the image getter now finds them and returns drawables.
 */
package com.lorranix.ddlib.qinghua.push;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

final class DetailsTextHandler extends Handler {
	
	
	final NewsCenterDetails details;
	
	DetailsTextHandler(NewsCenterDetails details) {
		this.details = details;
	}
	
	@Override
    public final void handleMessage(Message msg) {	
   	final  Spanned span = Html.fromHtml(details.htmlContent,details.imageGetter,null);
    details.contentView.setText(span);            
         }	
	
 }
