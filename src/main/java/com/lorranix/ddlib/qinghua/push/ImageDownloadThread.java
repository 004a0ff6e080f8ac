/*
 * Downloads the detail screen's images in the background. It fetches each URL queued at
 * construction and writes it to the bitmap cache at 120 by 120 under the URL's hashCode key. Then
 * it messages the detail text handler so the HTML is rendered again with the cached images.
 */
package com.lorranix.ddlib.qinghua.push;

import android.graphics.Bitmap;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;

import java.util.ArrayList;
import java.util.Iterator;

final class ImageDownloadThread extends  Thread
{
	final NewsCenterDetails details;
	private final ArrayList urls;
	
	ImageDownloadThread(NewsCenterDetails details) {
		this.details = details;
		// A snapshot copy, so URLs the image getter queues during later renders do not change the
		// list being iterated.
		this.urls = new ArrayList(details.pendingImageUrls);
	}

@Override
public final void run(){
	
   for ( Iterator iter = urls.iterator(); iter.hasNext(); ) { 	
      String temp = (String)iter.next();
      Bitmap   bitmaper = Common.loadCoverBitmap(temp);
      BitmapFileCache.saveBitmap(details, String.valueOf(temp.hashCode()), bitmaper, 120,120, true);
      
   }   
 details.detailsHandler.sendMessage(details.detailsHandler.obtainMessage());
    

 }  
}
