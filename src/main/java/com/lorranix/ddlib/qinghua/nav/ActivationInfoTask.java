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
   * Stores the reply before showUnitInfo reads it, then starts the data load.
   */
  @Override
  protected final void onResult(Object result) {
    activation.responseJson = StringUtils.toStringOrEmpty(result);
    Activation.showUnitInfo(activation);
    Activation.startDataLoad(activation);
    super.onResult(result);
  }
}
