/*
 * Hides the sticker fragment's loading dialog whenever a row is attached in a list this listener
 * is registered on, which happens as soon as results appear; detaching does nothing.
 */
package br.com.eltara.fragments;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    final StickerFragment fragment;

    ChildAttachListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        fragment.loadingDialog.hide();
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {

    }
}
