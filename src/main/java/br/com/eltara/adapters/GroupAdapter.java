/*
 * Lists groups from the query handed to BaseOverlayAdapter in a RecyclerView. For each position,
 * getItem supplies an i_2, and the holder takes a GroupDTO from it to show the group's name and
 * thumbnail. Inactive groups get a red label with white text. A tap on a row passes that row's i_2
 * to the OnGroupClickListener through GroupItemClickListener.
 */
package br.com.eltara.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.BitmapDecoder;
import br.com.eltara.GlideWith;
import br.com.eltara.R;
import br.com.eltara.models.GroupDTO;
import br.com.eltara.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.firestore.B;
import com.google.firebase.firestore.i_2;

public class GroupAdapter extends BaseOverlayAdapter<GroupAdapter.ViewHolder> {

    public interface OnGroupClickListener {
        void onGroupClick(i_2 snapshot);
    }

    /**
     * May be null; GroupItemClickListener checks for that before calling it.
     */
    OnGroupClickListener listener;

    public GroupAdapter(B query, OnGroupClickListener listener) {
        super(query);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getItem(position), listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.rl_groups_items, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.folder_view)
        ImageView ivFolderView;

        @BindView(R.id.group_folder_name_info)
        TextView txtFolderName;

        /**
         * Read from the freshly inflated label, before any bind has changed its colours.
         */
        private final Drawable defaultBackground;
        private final ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultBackground = txtFolderName.getBackground();
            defaultTextColors = txtFolderName.getTextColors();
        }

        public void bind(final i_2 item, final OnGroupClickListener listener) {

            GroupDTO groupDTO = item.a(GroupDTO.class);

            // Sets a minimum box of 144 by 72 px, a 2:1 shape, on every bind.
            ivFolderView.setMinimumWidth(144);
            ivFolderView.setMinimumHeight(72);

            txtFolderName.setText(groupDTO.getName());

            // Inactive groups get the red colours; active groups get the layout's original colours
            // back, since a reused holder may have shown an inactive row.
            if (!groupDTO.isActive()) {
                txtFolderName.setBackgroundColor(0xffff0000);
                txtFolderName.setTextColor(0xffffffff);
            } else {
                ViewCompat.setBackground(txtFolderName, defaultBackground);
                txtFolderName.setTextColor(defaultTextColors);
            }

            Context context = txtFolderName.getContext();

            // Shows a loading spinner until the thumbnail arrives, and the bundled logo_capa
            // drawable if the load fails.
            GlideWith.with(context)
                    .load(groupDTO.getThumb())
                    .placeholder(AppUtils.createLoadingSpinner(context))
                    .error(BitmapDecoder.getDrawable(context, R.drawable.logo_capa))
                    .into(ivFolderView);

            // A new listener is made on each bind and carries this row's item, so a recycled
            // holder reports the item it currently shows.
            itemView.setOnClickListener(new GroupItemClickListener(this, listener, item));
        }
    }
}
