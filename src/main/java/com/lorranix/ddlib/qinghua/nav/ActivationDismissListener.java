/*
 * Closes the clicked dialog and posts what=3 with arg1 left at 0. ActivationHandler2 handles that
 * by moving on to Nav, when units are not loaded, without saving a unit.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.DialogInterface;
import android.os.Message;

final class ActivationDismissListener implements DialogInterface.OnClickListener {
  final Activation activation;
  
  ActivationDismissListener(Activation activation) {
    this.activation = activation;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Message msg = activation.mainHandler.obtainMessage();
    msg.what = 3;
    msg.sendToTarget();
  }
}
