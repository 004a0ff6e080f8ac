/*
 * Dialog button handler for Nav that removes nav.selectedItem, the text view NavLongClickListener
 * stored on a long press.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.DialogInterface;

final class NavConfirmListener implements DialogInterface.OnClickListener {
  final Nav nav;
  
  NavConfirmListener(Nav nav) {
    this.nav = nav;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Nav.removeItem(nav, nav.selectedItem);
  }
}
