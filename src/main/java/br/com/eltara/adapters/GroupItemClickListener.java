/*
 * Handles a tap on one group row by handing the stored item to the group listener, and skips the
 * call when that listener is null.
 */
package br.com.eltara.adapters;

import android.view.View;

import com.google.firebase.firestore.i_2;

class GroupItemClickListener implements View.OnClickListener {
    final GroupAdapter.ViewHolder holder;
    final GroupAdapter.OnGroupClickListener listener;
    final i_2 item;

    GroupItemClickListener(GroupAdapter.ViewHolder holder, GroupAdapter.OnGroupClickListener listener, i_2 item) {
        this.holder = holder;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onGroupClick(item);
        }
    }
}
