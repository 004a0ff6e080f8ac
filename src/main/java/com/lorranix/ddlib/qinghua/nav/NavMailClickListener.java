package com.lorranix.ddlib.qinghua.nav;

import android.content.Intent;
import android.view.View;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.push.NewsCenterActivity;

final class NavMailClickListener implements View.OnClickListener {
  final Nav nav;

  NavMailClickListener(Nav nav) {
    this.nav = nav;
  }

  /**
   * Opens the message centre; the mail icon goes back to plain at the next poll.
   */
  @Override
  public final void onClick(View v) {
    Common.isInitialized = false;
    nav.startActivity(new Intent(nav, NewsCenterActivity.class));
    Common.applyPushLeftTransition(nav);
  }
}
