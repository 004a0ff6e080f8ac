/*
 * Saves bitmaps as files in the app's private storage and loads them back by file name. loadBitmap
 * first asks hasFile whether the name is present, then decodes it either at full size or with
 * sampling options from Common when both requested dimensions are positive. saveBitmap writes PNG
 * and can recycle the source bitmap afterwards. Every method is static and swallows exceptions, so
 * a failed load returns null and a failed save simply stops.
 */
package com.lorranix.ddlib.qinghua.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.OutputStream;

public final class BitmapFileCache {

    public static BitmapFileCache instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; it holds no
     * state of its own.
     */
    public static BitmapFileCache getInstance() {
        if (instance == null)
            instance = new BitmapFileCache();
        return instance;
    }

    public static Bitmap loadBitmap(final Context context, final String filename, final int reqWidth, final int reqHeight) {
        Bitmap bitmap = null;
        // Checking the file list first means a missing name yields null without trying to open it.
        boolean isExisted = hasFile(context, filename);
        try {
            if (isExisted) {
                FileInputStream inputStream = context.openFileInput(filename);
                try {
                    // A zero or negative value in either dimension falls back to a full-size
                    // decode.
                    if (reqWidth > 0 && reqHeight > 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The options object Common returns replaces the fresh one and is what the
                        // decoder receives.
                        options = Common.configureSampleOptions(options, filename, reqWidth, reqHeight);
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    } else {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    inputStream.close();
                }
            }
        } catch (Exception e) {
        }
        // If only close() throws, bitmap already holds the decoded image and is still returned;
        // any earlier failure leaves it null.
        return bitmap;
    }

    public static void saveBitmap(final Context context, final String filename, final Bitmap bitmap, final int reqWidth, final int reqHeight, final boolean isRecycle) {
        try {
            // MODE_PRIVATE overwrites any existing file of the same name.
            OutputStream outputStream = context.openFileOutput(filename, android.content.Context.MODE_PRIVATE);
            try {
                // PNG is lossless, so Android ignores the quality value 80.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            // The bitmap is recycled only when recycling is requested and both dimensions are
            // positive; otherwise the caller can keep using it.
            if (isRecycle && reqWidth > 0 && reqHeight > 0) {
                Common.recycleBitmap(bitmap);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exact, case-sensitive match against the names in the app's files directory; an empty list
     * gives false.
     */
    public static boolean hasFile(final Context context, final String filename) {
        boolean flag = false;
        String[] filenames = context.fileList();
        if (filenames != null && filenames.length > 0) {
            for (String file : filenames) {
                if (file.equals(filename)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

}
