/*
 * Handles the confirm button of the activation dialog: it reuses the feedback screen's own intent,
 * points it at the Activation screen, starts that screen, closes the feedback screen and the
 * dialog, then applies the push-in transition.
 */
package com.lorranix.ddlib.qinghua.advice;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.nav.Activation;

final class ActivationDialogListener implements DialogInterface.OnClickListener {
	final Advice advice;

	ActivationDialogListener(Advice advice) {
		this.advice = advice;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent intent = advice.getIntent();
		intent.setClass(advice, Activation.class);
		advice.startActivity(intent);
		advice.finish();
		paramDialogInterface.dismiss();
		Common.applyPushInTransition(advice);
	}
}
