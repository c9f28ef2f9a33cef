/*
 * Debounced click handler from the AudioActivity view binding that calls searchFilter on the
 * activity, alongside ClearSearchClickListener on the same screen.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchFilterClickListener extends DebouncingOnClickListener {

    final AudioActivity_ViewBinding binding;
    final AudioActivity activity;

    SearchFilterClickListener(AudioActivity_ViewBinding binding, AudioActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.searchFilter();
    }
  }
