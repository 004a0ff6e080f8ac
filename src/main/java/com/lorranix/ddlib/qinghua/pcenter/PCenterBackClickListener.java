/*
 * Click handler that closes the PCenter activity, but only when the clicked view carries the
 * pcenterback id.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;

final class PCenterBackClickListener implements View.OnClickListener {

	final PCenter pcenter;

	PCenterBackClickListener(PCenter pcenter1) {
		pcenter = pcenter1;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.pcenterback) {
			pcenter.finish();
		}
	}
}
