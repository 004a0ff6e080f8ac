/*
 * Dialog button handler for Nav that only cancels the dialog, so any cancel listener set on it
 * runs.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.DialogInterface;

final class NavCancelListener implements DialogInterface.OnClickListener {
  final Nav nav;
  
  NavCancelListener(Nav nav) {
    this.nav = nav;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
