/*
 * Keeps bitmaps in memory by string key, in an LruCache bounded to one eighth of the heap's
 * maximum size in kilobytes.
 */
package com.talranix.eltara.core.controllers;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

    private LruCache<String,Bitmap> lruCache;

    public BitmapCache(){

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        final int cacheSize = maxMemory / 8;

        lruCache = new BitmapLruCache(this,cacheSize);

    }

    public Bitmap getBitmap(String key){
        return lruCache.get(key);
    }

    public void clear(){
        lruCache.evictAll();
    }

    public void putBitmap(String key, Bitmap bitmap){

        // An entry already cached under this key is kept rather than replaced.
        if(getBitmap(key)==null)
            lruCache.put(key,bitmap);

    }

}
