/*
 * Supplies images to Html.fromHtml on the news detail screen. A URL's cache file name is the
 * decimal string of source.hashCode(), the same name ImagePrefetchThread saves under, so both
 * classes must keep the same naming.
 */
package com.lorranix.ddlib.qinghua.news;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;

final class DetailImageGetter implements Html.ImageGetter {
	
	DetailImageGetter(NewsDetails activity) {
		super();
		this.activity = activity;
	}
	
	/*
	 * 如果图片已经下载过并且存在于缓存文件中，则返回
	 * 如果图片尚未下载在将图片地址放入下载队列并返回空
	 */
	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = null;
		String fileName = String.valueOf(source.hashCode());
		if (BitmapFileCache.hasFile(this.activity, fileName)) {
			drawable = new BitmapDrawable(
					BitmapFileCache.loadBitmap(this.activity, fileName, 120, 120));
			// Without explicit bounds the drawable would have zero size in the rendered text.
			drawable.setBounds(0, 0, 120, 120);
		} else {
			this.activity.pendingImages.add(source);
		}	
		return drawable;
	}
	
	final NewsDetails activity;
}
