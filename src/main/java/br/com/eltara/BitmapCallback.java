package br.com.eltara;

import android.graphics.Bitmap;

/*
Receives a Bitmap.
* */

interface BitmapCallback {

    /**
     * Called with the produced Bitmap.
     */
    public void deliver(Bitmap bm);

}
