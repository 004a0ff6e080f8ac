/*
 * Supplies drawables for img tags in the detail HTML from the on-disk bitmap cache, and queues
 * each uncached source URL for ImageDownloadThread instead.
 */
package com.lorranix.ddlib.qinghua.push;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;

final class DetailsImageGetter implements Html.ImageGetter {
	
	
	final NewsCenterDetails details;
	
	DetailsImageGetter(NewsCenterDetails details) {
		this.details = details;
	}
	
	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = null;
    	// The cache key is the decimal string of the URL's hashCode, which is the same key
    	// ImageDownloadThread saves under, so a later download is found on the next render.
    	String filename=String.valueOf(source.hashCode());
    	if(BitmapFileCache.hasFile(details, filename))
    	{
    	  Bitmap  tempBitmap=BitmapFileCache.loadBitmap(details, ""+source.hashCode(),
    			                   120,120);   			
   			drawable = new BitmapDrawable(tempBitmap);
   			drawable.setBounds(0, 0, 120, 120);

    	}
    	else
    	{
    		// not cached yet; downloaded later by ImageDownloadThread
    		details.pendingImageUrls.add(source);
    		
    	}
		
		// Null when uncached; the queued URL is fetched and the HTML is rendered again by
		// DetailsTextHandler.
		return drawable;

	}
}
