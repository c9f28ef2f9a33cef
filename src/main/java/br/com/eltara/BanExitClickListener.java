/*
 * Debounced click handler from the BanActivity view binding; like BanExitButtonClickListener it
 * calls exitApp, so both bound views trigger the same exit.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BanExitClickListener extends DebouncingOnClickListener {

    final BanActivity_ViewBinding binding;
    final BanActivity activity;

    BanExitClickListener(BanActivity_ViewBinding binding, BanActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.exitApp();
    }
  }
