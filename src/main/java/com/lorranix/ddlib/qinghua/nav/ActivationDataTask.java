/*
 * Hands a reply to the Activation screen by storing it as a string in activation.responseJson and
 * then calling parseUnitData. The store comes first so the parse sees this reply.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressDialogHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class ActivationDataTask extends ProgressDialogHandler {
  final Activation activation;
  
  ActivationDataTask(Activation activation, Context c) {
    super(c);
    this.activation = activation;
  }

  @Override
  protected final void onResult(Object result) {
    activation.responseJson = StringUtils.toStringOrEmpty(result);
    activation.parseUnitData();
  }
}
