/*
 * Downloads each image URL queued in NewsDetails.pendingImages, saves it to the file cache at
 * 120x120 under its hashCode name, and then asks the activity to render the body again through
 * refreshHandler.
 */
package com.lorranix.ddlib.qinghua.news;

import android.graphics.Bitmap;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;

import java.util.ArrayList;

final class ImagePrefetchThread extends Thread {
	
	ImagePrefetchThread(NewsDetails activity) {
		super();
		this.activity = activity;
		// The queue is copied here, so the loop works on its own list while later renders may
		// still add to pendingImages.
		this.urls = new ArrayList<String>((ArrayList<String>) activity.pendingImages);
	}
	
	@Override
	public final void run() {
		for (String url : this.urls) {
			// 从服务器下载图片并保存
			Bitmap bitmap = Common.loadCoverBitmap(url);
			BitmapFileCache.saveBitmap(this.activity, String.valueOf(url.hashCode()), 
					bitmap, 120, 120, true);
		}
		// 请求刷新正文内容
		this.activity.refreshHandler.sendMessage(this.activity.refreshHandler.obtainMessage());
	}
	
	final NewsDetails activity;
	private final ArrayList<String> urls;
}
