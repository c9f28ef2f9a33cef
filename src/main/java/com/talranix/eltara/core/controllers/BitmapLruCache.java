/*
 * Measures each cached bitmap in kilobytes, so that BitmapCache's kilobyte capacity limits total
 * pixel memory.
 */
package com.talranix.eltara.core.controllers;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String,Bitmap> {
    final BitmapCache cache;

    BitmapLruCache(BitmapCache bitmapCache,int CACHE_SIZE) {

        super(CACHE_SIZE);

        cache = bitmapCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {

        // Integer division counts a bitmap under 1 KB as zero.
        return bitmap.getByteCount() / 1024;
    }

}
