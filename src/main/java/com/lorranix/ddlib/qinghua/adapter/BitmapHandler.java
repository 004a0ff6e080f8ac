package com.lorranix.ddlib.qinghua.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Applies a loaded icon to the holder carried in the message, on the looper of the thread that
 * built the adapter.
 */
final class BitmapHandler extends Handler
{
    final FunctionListAdapter owner;

    BitmapHandler(final FunctionListAdapter owner0)
    {
        super();
        this.owner = owner0;
    }

    public final void handleMessage(final Message msg)
    {
        // Expects a HashMap with "bm", "holder" and "url". A null map, bitmap or holder leaves the
        // row unchanged, progress bar included, and so does a row that shows another function by now.
        final HashMap bitmapData = (HashMap) msg.obj;
        if (bitmapData != null)
        {
            final Bitmap bm = (Bitmap) bitmapData.get("bm");
            final FunctionHolder holder = (FunctionHolder) bitmapData.get("holder");
            if (bm != null && holder != null && bitmapData.get("url").equals(holder.iconKey))
            {
                holder.progressBar.setVisibility(8);
                holder.iconView.setImageBitmap(bm);
                holder.iconView.setVisibility(0);
            }
        }
    }
}
