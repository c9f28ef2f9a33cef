/*
 * Debounced click handler from the AudioActivity view binding that empties the audio search by
 * calling clearSearch on the activity.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearSearchClickListener extends DebouncingOnClickListener {

    final AudioActivity_ViewBinding binding;
    final AudioActivity activity;

    ClearSearchClickListener(AudioActivity_ViewBinding binding, AudioActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.clearSearch();
    }
  }
