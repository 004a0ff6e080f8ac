/*
 * Confirm-button handler for logging out: it marks the current user's authority code as "false",
 * persists that through userStore, and then closes PCenter.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

final class PCenterLogoutClickListener implements DialogInterface.OnClickListener {

	final PCenter pcenter;

	PCenterLogoutClickListener(PCenter pcenter1) {
		pcenter = pcenter1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		pcenter.user.setAuthorityCode("false");
		pcenter.userStore.updateUserToLoginOut(pcenter.user);
		pcenter.finish();
	}
}
