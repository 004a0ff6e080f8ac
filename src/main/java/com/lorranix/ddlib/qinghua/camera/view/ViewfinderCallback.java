/*
 * Forwards each candidate point the ZXing decoder reports straight to the given ViewfinderView,
 * which collects it for drawing on its next frame.
 */
package com.lorranix.ddlib.qinghua.camera.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderCallback implements ResultPointCallback {

	private final ViewfinderView viewfinder;

	public ViewfinderCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public final void foundPossibleResultPoint(ResultPoint point) {
		viewfinder.addPossibleResult(point);
	}

}
