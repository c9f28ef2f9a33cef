/*
 * Debounced back-button handler from the AudioActivity view binding; it calls
 * backFromAudioToGroup, a separate entry point from the one AudioBackToGroupClickListener uses.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackFromAudioClickListener extends DebouncingOnClickListener {

    final AudioActivity_ViewBinding binding;
    final AudioActivity activity;

    BackFromAudioClickListener(AudioActivity_ViewBinding binding, AudioActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.backFromAudioToGroup();
    }
  }
