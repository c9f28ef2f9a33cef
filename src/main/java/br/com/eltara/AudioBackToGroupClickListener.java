/*
 * Debounced click handler, wired through the AudioActivity view binding, that sends the audio
 * screen back to its group view by calling backToGroup.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioBackToGroupClickListener extends DebouncingOnClickListener {

    final AudioActivity_ViewBinding binding;
    final AudioActivity activity;

    AudioBackToGroupClickListener(AudioActivity_ViewBinding binding, AudioActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.backToGroup();
    }
  }
