/*
 * Shows a downloaded unit logo in nav.logoImage and saves it to the file cache under the unit id
 * plus ".png", so unit 12 gives "12.png". The superclass then handles the result.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;

final class NavLogoTask extends ProgressHandler {
  final Nav nav;
  
  NavLogoTask(Nav nav, Context c) {
    super(c);
    this.nav = nav;
  }

  @Override
  protected final void onResult(Object result) {
    Bitmap logoBitmap = (Bitmap)result;
    nav.logoImage.setImageBitmap(logoBitmap);
    BitmapFileCache.getInstance().saveBitmap(nav, nav.unitId + ".png", logoBitmap, 0, 0, true);
    super.onResult(result);
  }
}
