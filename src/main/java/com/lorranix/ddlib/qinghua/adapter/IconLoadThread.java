/*
 * Loads one function icon off the UI thread. It first tries BitmapFileCache under the given key,
 * passing 80 and 120. If that yields nothing, it downloads from the URL captured at construction,
 * decodes the stream and saves the result under the same key, passing 160 and 240. In both cases
 * it puts the bitmap in Common.bitmapCache and posts a map of "bm", "holder" and "url" to the
 * adapter's handler, which updates the views on its own thread.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

final class IconLoadThread extends Thread
{
    final FunctionListAdapter owner;

    private FunctionHolder holder;

    private String key;

    private final String url;

    public IconLoadThread(final FunctionListAdapter owner0, final FunctionHolder holder0, final String key0)
    {
        super();
        this.owner = owner0;
        this.holder = holder0;
        this.key = key0;
        // The URL is copied at construction because the holder is shared with its row. A rebind
        // changes iconKey, and the handler compares that current key against this copy.
        this.url = holder0.iconKey;
    }

    public final void run()
    {
        BitmapFileCache.getInstance();
        // A file-cache hit skips the network entirely and goes straight to the memory cache and
        // the post.
        Bitmap bitMap = BitmapFileCache.loadBitmap(this.owner.context, this.key, 80, 120);
        if (bitMap == null)
        {
            // The URL was captured when the thread was created, so it matches this.key.
            final InputStream in = Common.openHttpStream(this.url);
            try
            {
                // If decoding yields null, that null still goes to the save and cache calls and is
                // posted; the handler leaves the row alone for a null bitmap.
                bitMap = BitmapFactory.decodeStream(in);
            }
            finally
            {
                // Errors from close are ignored; the decode result stands either way.
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (final IOException e)
                    {
                    }
                }
            }
            BitmapFileCache.getInstance();
            BitmapFileCache.saveBitmap(this.owner.context, this.key, bitMap, 160, 240, false);
        }
        // After this, later binds that compute the same cache name find the bitmap in the adapter
        // without starting a thread.
        Common.putCachedBitmap(bitMap, this.key, Common.bitmapCache);
        final HashMap data = new HashMap();
        data.put("bm", bitMap);
        data.put("holder", this.holder);
        data.put("url", this.url);
        // obtainMessage binds the message to the adapter's handler, and sendToTarget queues it for
        // that handler's thread, since views may be changed only on the UI thread.
        final Message msg = this.owner.handler.obtainMessage();
        msg.obj = data;
        msg.sendToTarget();
    }
}
