/*
 * Fetches one cover thumbnail for an RSS row away from the thread that called getView. run loads
 * the bitmap for the URL, hands it with the URL to Common.putCachedBitmap, and posts the bitmap,
 * target holder and URL as a map to the adapter's imageHandler. That handler compares the URL with
 * the holder's current one before drawing.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.graphics.Bitmap;
import android.os.Message;

import com.lorranix.ddlib.qinghua.common.Common;

import java.util.HashMap;

final class ImageLoadThread extends Thread{
    private RssListHolder holder;
    private String imageUrl;
	final RssListAdapter adapter;
    public ImageLoadThread(RssListAdapter adapter, RssListHolder h, String u) {
		super();
		this.adapter = adapter;
		holder = h;
		imageUrl = u;
	}

	@Override
	public final void run() {
		Bitmap bm = Common.loadThumbnail(imageUrl);
		Common.putCachedBitmap(bm, imageUrl, Common.bitmapCache);
		HashMap map = new HashMap();
		map.put("bm", bm);
		map.put("holder", holder);
		map.put("url", imageUrl);
		Message msg = adapter.imageHandler.obtainMessage();
		msg.obj = map;
		msg.sendToTarget();
	}		
}
