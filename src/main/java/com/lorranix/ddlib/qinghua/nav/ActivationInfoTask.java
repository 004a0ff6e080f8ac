/*
 * Handles the reply to the unit-list request on the Activation screen. The reply travels through
 * activation.responseJson into parseUnitList, the units are offered in a dialog, and only then
 * does the superclass get the result.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressDialogHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class ActivationInfoTask extends ProgressDialogHandler {
  final Activation activation;
  
  ActivationInfoTask(Activation activation, Context c) {
    super(c);
    this.activation = activation;
  }

  /**
   * Stores the reply before parseUnitList reads it, then shows the unit list.
   */
  @Override
  protected final void onResult(Object result) {
    activation.responseJson = StringUtils.toStringOrEmpty(result);
    activation.parseUnitList();
    activation.showUnitDialog();
    super.onResult(result);
  }
}
