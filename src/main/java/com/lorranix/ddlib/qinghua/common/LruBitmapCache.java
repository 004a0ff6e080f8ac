/*
 * Access-ordered map that holds at most 16 bitmaps with strong references. When a put brings it to
 * 17 entries, the least recently used entry is moved into the shared ConcurrentHashMap wrapped in
 * a SoftReference, where the garbage collector may reclaim it.
 */
package com.lorranix.ddlib.qinghua.common;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LruBitmapCache
    extends LinkedHashMap {

    private ConcurrentHashMap cache = null;

    public LruBitmapCache(ConcurrentHashMap cache) {
        // Passing true selects access order, so a get also marks an entry as recently used.
        super(8, 0.75f, true);
        this.cache = cache;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        boolean removeFlag = false;
        int cacheCapacity = 16;
        if (size() > cacheCapacity) {
            // evicted entries move to the soft-reference cache
            cache.put((String) eldest.getKey(), new SoftReference<Bitmap>((Bitmap) eldest.getValue()));
            removeFlag = true;
        }
        return removeFlag;
    }
}
