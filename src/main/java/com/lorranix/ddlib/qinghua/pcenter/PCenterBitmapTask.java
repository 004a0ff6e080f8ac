/*
 * Shows a downloaded image in PCenter's libImage view and writes it to the bitmap file cache under
 * the unit id; for example, unit 12 is saved as 12.png.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;

final class PCenterBitmapTask extends ProgressHandler {

	final PCenter pcenter;

	PCenterBitmapTask(PCenter pcenter1, Context activity) {
		super(activity);
		pcenter = pcenter1;
	}

	@Override
	protected final void onResult(Object obj) {
		// The reply object is cast without a check, so only Bitmap results may be routed to this
		// handler.
		Bitmap bitmap = (Bitmap) obj;
		pcenter.libImage.setImageBitmap(bitmap);
		BitmapFileCache.getInstance().saveBitmap(pcenter, (new StringBuilder())
				.append(pcenter.unitId).append(".png").toString(), bitmap, 0, 0,
				true);
	}
}
