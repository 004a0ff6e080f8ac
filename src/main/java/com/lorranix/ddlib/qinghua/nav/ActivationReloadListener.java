/*
 * Dialog button handler that marks the phone for editing, closes the dialog and runs verifyUser
 * again with the activation's current phone and account.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.DialogInterface;

final class ActivationReloadListener implements DialogInterface.OnClickListener {
  final Activation activation;
  
  ActivationReloadListener(Activation activation) {
    this.activation = activation;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activation.markEditPhone();
    dialog.dismiss();
    activation.verifyUser(activation.phone, activation.account);
  }
}
