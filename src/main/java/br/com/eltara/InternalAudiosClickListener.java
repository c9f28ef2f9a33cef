/*
 * Debounced click handler from the AudioActivity view binding that calls showInternalAudios
 * directly; AudioInternalAudiosCallback reaches the same method after a permission grant.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InternalAudiosClickListener extends DebouncingOnClickListener {

    final AudioActivity_ViewBinding binding;
    final AudioActivity activity;

    InternalAudiosClickListener(AudioActivity_ViewBinding binding, AudioActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.showInternalAudios();
    }
  }
