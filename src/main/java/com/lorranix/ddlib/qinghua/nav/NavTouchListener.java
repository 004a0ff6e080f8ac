/*
 * Touch handler for Nav that opens FunctionTypeListActivity with request code 1 when the
 * function-type button is released. It returns true for every touch, so no click or other default
 * handling follows on the views it is attached to.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class NavTouchListener implements View.OnTouchListener {
  final Nav nav;
  
  NavTouchListener(Nav nav) {
    this.nav = nav;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if(v.getId() == nav.functionTypeButton.getId() && event.getAction() == MotionEvent.ACTION_UP) {
      Intent buttonIntent = nav.getIntent();
      if (buttonIntent == null) {
        buttonIntent = new Intent();
      }
      buttonIntent.setClass(nav, FunctionTypeListActivity.class);
      nav.startActivityForResult(buttonIntent, 1);
    }
      
    return true;
  }
}
