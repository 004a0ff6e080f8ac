package com.lorranix.ddlib.qinghua.nav;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class NavImageHandler extends Handler {
  final Nav nav;
  
  NavImageHandler(Nav nav) {
    super();
    this.nav = nav;
  }

  /**
   * Applies an icon posted by NavImageLoadThread on this handler's thread. A message without a
   * map, a bitmap or a holder is dropped, and so is one whose view shows another function by now.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final void handleMessage(Message msg) {
    HashMap data = (HashMap) msg.obj;
    if (data != null) {
      Bitmap bm = (Bitmap) data.get("bm");
      NavViewHolder holder = (NavViewHolder) data.get("holder");
      if (bm != null && holder != null && data.get("url").equals(holder.imageUrl)) {
        holder.text = Nav.setIconDrawable(holder.text, new BitmapDrawable(bm), nav.iconWidth, nav.iconHeight);
      }
    }
  }
}
