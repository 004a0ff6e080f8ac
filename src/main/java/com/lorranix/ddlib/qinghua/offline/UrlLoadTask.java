package com.lorranix.ddlib.qinghua.offline;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;

/**
 * Receives a downloaded page image, saves it through the reader, and loads the image URL straight
 * into the WebView if saving fails.
 */
final class UrlLoadTask extends ProgressHandler {

    final BookReadView readView;

    UrlLoadTask(BookReadView readView, Context context) {
        super(context);
        this.readView = readView;
    }

    @Override
    protected final void onResult(Object result) {
        Bitmap bitmapPage = (Bitmap) result;
        // A false return from saveBitmapPage falls back to picUrl, so picUrl must still hold the
        // current page's image address.
        if (!readView.saveBitmapPage(bitmapPage)) {
            // 保存失败则直接加载图片URL
            readView.webView.loadUrl(readView.picUrl);
        }
        // The base handler runs last, so its dialog stays up until the page is saved or loading
        // has begun.
        super.onResult(result);
    }
}
