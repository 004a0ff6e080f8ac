/*
 * Background worker that fetches a function's icon for FunctionDetailActivity. It first asks
 * BitmapFileCache for the file stored under imageKey, and only on a miss downloads imageUrl over
 * HTTP, decodes it and saves it back to the file cache. Either way the bitmap is put into the
 * in-memory Common.bitmapCache and sent to the activity's messageHandler with code 2, the code
 * DetailHandler treats as an icon to display.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;

import java.io.IOException;
import java.io.InputStream;

final class ImageLoadThread extends Thread {
	
	public ImageLoadThread(FunctionDetailActivity activity, String imageKey, 
									Context context, String imageUrl) {
		super();
		this.activity = activity;
		this.imageKey = imageKey;
		this.context = context;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public final void run() {
		BitmapFileCache.getInstance();
		Bitmap image = BitmapFileCache.loadBitmap(this.context, this.imageKey, 80, 120);
		if (image == null) {
			InputStream inputStream = Common.openHttpStream(this.imageUrl);
			try {
				image = BitmapFactory.decodeStream(inputStream);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
			BitmapFileCache.getInstance();
			BitmapFileCache.saveBitmap(this.context, this.imageKey, image, 160, 240, false);
		}
		Common.putCachedBitmap(image, this.imageKey, Common.bitmapCache);
		
		Message msg = this.activity.messageHandler.obtainMessage();
		msg.obj = image;
		msg.what = 2;
		msg.sendToTarget();
	}
	
	final FunctionDetailActivity activity;
	
	private Context context;
	private String imageKey;
	private String imageUrl;
}
