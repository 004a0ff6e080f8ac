/*
 * Loads one grid icon in the background. It tries the file cache first, falls back to an HTTP
 * download that it saves to the file cache, and puts the result in the memory cache. It then posts
 * the bitmap, holder and url to nav.imageHandler.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

final class NavImageLoadThread extends Thread {
  final Nav nav;
  
  private NavViewHolder holder;
  
  private String fileName;
  
  private String imageUrl;
  
  public NavImageLoadThread(Nav nav, NavViewHolder holder,
      String fileName) {
    super();
    this.nav = nav;
    this.holder = holder;
    this.fileName = fileName;
    // The url is captured now so the handler can tell whether the holder has since been rebound to
    // another icon.
    this.imageUrl = holder.imageUrl;
  }

  @Override
  public final void run() {
    Bitmap bitmap = BitmapFileCache.getInstance().loadBitmap(nav,
      fileName, 80, 120);
    if(bitmap == null) {
      InputStream in = Common.openHttpStream(imageUrl);
      try {
        bitmap = BitmapFactory.decodeStream(in);
      } finally {
        if(in != null) {
          try {
            in.close();
          } catch(IOException e) {
          }
        }
      }
      BitmapFileCache.getInstance().saveBitmap(nav, fileName, bitmap, 160,
        240, false);
    }
    // A failed download still reaches the handler, which drops a null bitmap.
    Common.putCachedBitmap(bitmap, fileName, Common.bitmapCache);
    HashMap data = new HashMap();
    data.put("bm", bitmap);
    data.put("holder", holder);
    data.put("url", imageUrl);
    Message message = nav.imageHandler.obtainMessage();
    message.obj = data;
    message.sendToTarget();
  }
}
