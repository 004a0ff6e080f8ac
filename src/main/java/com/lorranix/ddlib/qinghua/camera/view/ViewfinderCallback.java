package com.lorranix.ddlib.qinghua.camera.view;

import com.google.b.n;
import com.google.b.o;

/**
 * Passes each point it receives to the viewfinder, which draws it on its next frame.
 */
public final class ViewfinderCallback implements o {

	private final ViewfinderView viewfinder;

	public ViewfinderCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public final void a(n point) {
		viewfinder.addPossibleResult(point);
	}

}
