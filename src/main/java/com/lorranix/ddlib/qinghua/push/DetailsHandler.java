/*
 * Handles the detail request's response for NewsCenterDetails. It stores the raw text and reads
 * the title and HTML content from the messageCenter object. It renders the HTML with the
 * activity's image getter and, if that render queued uncached images, starts a background download
 * for them.
 */
package com.lorranix.ddlib.qinghua.push;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class DetailsHandler extends ProgressHandler {
	
	
	final NewsCenterDetails details;
	
	DetailsHandler(NewsCenterDetails details, Context context) {
		super(context);
		this.details = details;
	}
    
	@Override	
    protected final void onResult(Object obj) {
		String result = StringUtils.toStringOrEmpty(obj);
		details.jsonData = result; 
    	
        try {
			// Needs a top-level messageCenter object holding title and content strings; a missing
			// key or a non-JSON body, including an empty result, goes to the catch and shows the
			// load-failure text.
			JSONObject item = (new JSONObject(details.jsonData)).getJSONObject("messageCenter");
			String titlevalue = StringUtils.cleanText(item.getString("title"));   
		    details.htmlContent  = StringUtils.cleanText(item.getString("content")); 		    
			details.titleView.setText(titlevalue);	
	        final Spanned span = android.text.Html.fromHtml(details.htmlContent,details.imageGetter,null);
	        // fromHtml has to run before this size check, because the image getter fills
	        // pendingImageUrls as it meets each img tag.
	        if(details.pendingImageUrls.size()>0) 
	        {
	        	new ImageDownloadThread(details).start();
	        	
	        }
	        details.contentView.setText(span);
	        details.contentView.setMovementMethod(LinkMovementMethod.getInstance());      	
       
		 } catch (JSONException e) {
		    Log.i("NewsDetails","getDetails方法出错");
		    details.contentView.setText("内容加载失败");
		 }
        super.onResult(obj);
    }
}
