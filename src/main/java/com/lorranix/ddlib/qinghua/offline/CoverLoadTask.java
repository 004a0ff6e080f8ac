/*
 * Receives a downloaded cover image and writes it as a JPEG to the reader's label path, falling
 * back to the built-in unknown-cover image on failure.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;

final class CoverLoadTask extends ProgressHandler {

    final BookReadView readView;

    // 下载完成的封面保存到label指定的路径
    CoverLoadTask(BookReadView readView, Context context) {
        super(context);
        this.readView = readView;
    }

    @Override
    protected final void onResult(Object result) {

        Bitmap bitmapPage = (Bitmap) result;

        // A null result means the download produced no bitmap; the bundled drawable is decoded so
        // a cover file is still written.
        if (bitmapPage == null) {
            // 下载失败时使用默认封面
            bitmapPage = BitmapFactory.decodeResource(readView.resources, R.drawable.unknow_cover);
        }

        // label must already hold the target path; DownloadClickListener sets it before starting
        // the request.
        Common.saveBitmapAsJpeg(bitmapPage, readView.label);
        super.onResult(result);
    }
}
