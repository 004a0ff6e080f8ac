/*
 * Long-press handler for Nav items that stores the pressed view, which must be a TextView, as
 * nav.selectedItem and opens the item menu. Returning true stops the normal click.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.view.View;
import android.widget.TextView;

final class NavLongClickListener implements View.OnLongClickListener {
  final Nav nav;
  
  NavLongClickListener(Nav nav) {
    this.nav = nav;
  }

  @Override
  public final boolean onLongClick(View v) {
    nav.selectedItem = (TextView)v;
    Nav.showItemMenu(nav);
    return true;
  }
}
