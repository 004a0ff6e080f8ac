package com.lorranix.ddlib.qinghua.nav;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressDialogHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class ActivationUpdateTask extends ProgressDialogHandler {
  final Activation activation;
  
  ActivationUpdateTask(Activation activation, Context c) {
    super(c);
    this.activation = activation;
  }

  @Override
  protected final void onResult(Object result) {
    // Stores the reply where onCertResult reads it, then passes the result to the superclass.
    activation.responseJson = StringUtils.toStringOrEmpty(result);
    activation.onCertResult();
    super.onResult(result);
  }
}
