/*
 * Debounced click handler created with the ProfileActivity view binding. Each accepted click calls
 * backToMainActivity() on the activity, and rapid repeat clicks are dropped.
 */
package br.com.eltara;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileBackAction extends DebouncingOnClickListener {
    final ProfileActivity_ViewBinding binding;
    final ProfileActivity activity;

    ProfileBackAction(ProfileActivity_ViewBinding profileActivity_ViewBinding, ProfileActivity profileActivity) {
        super();
        binding = profileActivity_ViewBinding;
        activity = profileActivity;
    }

    @Override
    public void doClick(View view) {
        activity.backToMainActivity();
    }
}
