package com.lorranix.ddlib.qinghua.nav;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;

final class ActivationHandler extends ProgressHandler {
  final Activation activation;

  ActivationHandler(Activation activation, Context c) {
    super(c);
    this.activation = activation;
  }

  /**
   * Shows the fetched logo and saves it to the file cache under the unit id, as NavLogoTask does.
   */
  @Override
  protected final void onResult(Object result) {
    Bitmap logoBitmap = (Bitmap)result;
    activation.logoView.setImageBitmap(logoBitmap);
    BitmapFileCache.getInstance().saveBitmap(activation, activation.unitId + ".png", logoBitmap, 0, 0, true);
    super.onResult(result);
  }
}
