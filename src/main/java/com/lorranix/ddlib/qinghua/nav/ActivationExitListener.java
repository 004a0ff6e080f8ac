/*
 * Dialog button handler that closes the dialog and posts what=1 to activation.mainHandler.
 * ActivationHandler2 uses that value to clear the loading flag and show the form.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.DialogInterface;
import android.os.Message;

final class ActivationExitListener implements DialogInterface.OnClickListener {
  final Activation activation;
  
  ActivationExitListener(Activation activation) {
    this.activation = activation;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Message msg = activation.mainHandler.obtainMessage();
    msg.what = 1;
    msg.sendToTarget();
  }
}
