/*
 * Shows the mail state sent in arg1. A value of 0 sets the plain mail icon, 1 sets the other icon
 * and shows the mail notice, and any other value changes nothing.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.os.Handler;
import android.os.Message;

import com.lorranix.ddlib.qinghua.R;

final class NavMailHandler extends Handler {
  final Nav nav;
  
  NavMailHandler(Nav nav) {
    super();
    this.nav = nav;
  }

  @Override
  public final void handleMessage(Message m) {
    switch (m.arg1) {
    case 0:
      nav.mailButton.setBackgroundResource(R.drawable.news_mail);
      break;
    case 1:
      nav.mailButton.setBackgroundResource(R.drawable.news_mail_huang);
      Nav.showMailNotice(nav);
      break;
    }
  }
}
