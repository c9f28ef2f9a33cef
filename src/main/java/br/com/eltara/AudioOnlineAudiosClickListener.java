/*
 * Debounced click handler from the AudioActivity view binding that calls showOnLineAudios on the
 * activity, so rapid repeat taps on the button are dropped.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioOnlineAudiosClickListener extends DebouncingOnClickListener {

    final AudioActivity_ViewBinding binding;
    final AudioActivity activity;

    AudioOnlineAudiosClickListener(AudioActivity_ViewBinding binding, AudioActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.showOnLineAudios();
    }
  }
