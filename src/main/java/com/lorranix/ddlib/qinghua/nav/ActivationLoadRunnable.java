/*
 * Decides the Activation screen's first step from stored data and posts it to
 * activation.mainHandler: 0 fetches the unit list, 1 shows the login form and 2 logs in
 * automatically. It also loads activation.currentUser, which handler case 2 reads.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.os.Message;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;

final class ActivationLoadRunnable implements Runnable {
  final Activation activation;
  
  ActivationLoadRunnable(Activation activation) {
    this.activation = activation;
  }

  @Override
  public final void run() {
    UserDao userDao = new UserDao(activation);
    activation.currentUser = userDao.findStartedUser(activation.unitId);
    SearchModuleListDao dao = new SearchModuleListDao(activation);
    Message msg = activation.mainHandler.obtainMessage();
    // An empty unitId, or a unit with no stored modules, gives 0. With modules, an existing user
    // whose authority code is exactly "true" gives 2, and anyone else gives 1.
    if (!"".equals(activation.unitId)
        && dao.findByUnitId(StringUtils.parseIntOrZero(activation.unitId)).size() != 0) {
      if (activation.currentUser != null && activation.currentUser.getAuthorityCode().equals("true")) {
        Common.lastSearch = String.valueOf(activation.currentUser.getUserId());
        msg.what = 2;
      } else
        msg.what = 1;
    } else
      msg.what = 0;
    msg.sendToTarget();
  }
}
