package com.lorranix.ddlib.qinghua.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

/**
 * Runs on the adapter's looper thread and applies a loaded bitmap to the cover view of the holder
 * sent with it.
 */
final class RssImageHandler extends Handler{	
	final RssListAdapter adapter;

	RssImageHandler(RssListAdapter adapter) {
		super();
        this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bitmap bm = null;
		RssListHolder holder = null;
		HashMap mapObj = (HashMap)msg.obj;
		// msg.obj is the map built by ImageLoadThread under the keys "bm", "holder" and "url". A null
		// bitmap hides the cover; a holder reused for another entry since the load began is left alone.
		if (mapObj!=null){
			bm = (Bitmap)mapObj.get("bm");
			holder = (RssListHolder)mapObj.get("holder");
			if (holder != null && !mapObj.get("url").equals(holder.imageUrl)) {
				return;
			}
			if ( bm != null && holder!=null) {
				holder.coverView.setImageBitmap ( bm );
				holder.coverView.setVisibility ( View.VISIBLE );
			}else{
				holder.coverView.setImageBitmap ( null );
				holder.coverView.setVisibility ( View.GONE );
			}
		}
	}
}
