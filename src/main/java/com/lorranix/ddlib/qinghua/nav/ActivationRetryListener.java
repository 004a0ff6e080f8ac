/*
 * Closes the clicked dialog and posts what=1 to activation.mainHandler. ActivationHandler2 handles
 * it by clearing the loading flag and showing the form.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.DialogInterface;
import android.os.Message;

final class ActivationRetryListener implements DialogInterface.OnClickListener {
  final Activation activation;
  
  ActivationRetryListener(Activation activation) {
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
