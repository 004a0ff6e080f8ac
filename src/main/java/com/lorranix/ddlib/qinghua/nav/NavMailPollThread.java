package com.lorranix.ddlib.qinghua.nav;

import android.os.Message;

import com.lorranix.ddlib.qinghua.common.Common;

final class NavMailPollThread extends Thread {
  final Nav nav;

  NavMailPollThread(Nav nav) {
    super();
    this.nav = nav;
  }

  /**
   * Posts the mail state every 2 seconds until interrupted (Nav's onDestroy): 1 when
   * Common.isInitialized is set, else 0.
   */
  @Override
  public final void run() {
    while (!isInterrupted()) {
      Message message = nav.mailHandler.obtainMessage();
      if (Common.isInitialized) {
        message.arg1 = 1;
        message.sendToTarget();
      } else {
        message.arg1 = 0;
        message.sendToTarget();
      }
      try {
        sleep(2 * 1000);
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
