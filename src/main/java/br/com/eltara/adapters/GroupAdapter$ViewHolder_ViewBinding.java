/*
 * Binds GroupAdapter.ViewHolder's folder image and folder-name text to the row layout by id, and
 * clears both fields on unbind. No click listener is set here, because GroupAdapter attaches the
 * row's listener in bind.
 */
package br.com.eltara.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GroupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupAdapter.ViewHolder target;

    @UiThread
    public GroupAdapter$ViewHolder_ViewBinding(GroupAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivFolderView = Utils.findRequiredViewAsType(source, R.id.folder_view, "field 'ivFolderView'", ImageView.class);
        target.txtFolderName = Utils.findRequiredViewAsType(source, R.id.group_folder_name_info, "field 'txtFolderName'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        // Nulling target first makes any later unbind call skip the block.
        GroupAdapter.ViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.ivFolderView = null;
            target.txtFolderName = null;
        }
    }
}
