/*
 * Shows overlay entries in a RecyclerView. The base adapter supplies the item for each position
 * through getSnapshot, and onBindViewHolder hands it, with the click listener, to the holder.
 * ViewHolder.bind reads an OverlayDTO from the item through a(OverlayDTO.class). It uses the DTO
 * to set the downloaded marker, the plan banner and the Glide-loaded thumbnail, then installs a
 * per-bind OverlayItemClickListener built from the holder, the listener and the bound item.
 */
package br.com.eltara.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.eltara.GlideWith;
import br.com.eltara.R;
import br.com.eltara.models.OverlayDTO;
import br.com.eltara.util.AppUtils;

import com.google.firebase.firestore.B;
import com.google.firebase.firestore.i_2;
import app.database.OverlayDao;
import app.media.BitmapDecoder;
import app.plan.PlanTier;

import butterknife.ButterKnife;

public class OverlayAdapter extends BaseOverlayAdapter<OverlayAdapter.ViewHolder> {

    private OverlayClickListener clickListener;
    /**
     * The query goes to the base adapter, and the click listener is kept and passed to every
     * holder on bind.
     */
    public OverlayAdapter(B query, OverlayClickListener clickListener) {
        super(query);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), clickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.recyclerview_overlay_layout, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageView planBanner;

        ImageView imageViewDownloaded;

        ImageView inactiveView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the four ImageView fields through
            // OverlayAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

        public void bind(i_2 documentSnapshot, final OverlayClickListener listener) {
            OverlayDTO dto = documentSnapshot.a(OverlayDTO.class);

            // The downloaded marker shows only when OverlayDao holds a record with this overlay's
            // code. Both branches set visibility, so a reused row never keeps the previous item's
            // marker.
            if (OverlayDao.getInstance().findByCodigo(dto.getCode()) != null) {
                imageViewDownloaded.setVisibility(View.VISIBLE);
            } else {
                imageViewDownloaded.setVisibility(View.GONE);
            }

            // the inactive marker is always hidden
            dto.isActive();
            inactiveView.setVisibility(View.GONE);

            // The thumbnail is scaled to fit inside the view and kept at least 50 by 50 pixels.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setMinimumWidth(50);
            imageView.setMinimumHeight(50);
            Context context = imageView.getContext();


            Drawable alertBitmapOriginal = BitmapDecoder.createTintedBitmap(context, R.drawable.alert, Color.RED);
            Drawable alertBitmap = BitmapDecoder.resizeDrawable(context, alertBitmapOriginal, 50);


            // The banner is reset first because holders are reused: a row that showed a PRO banner
            // would otherwise keep it for an item with another plan. INVISIBLE keeps the banner's
            // space in the layout.
            planBanner.setVisibility(View.INVISIBLE);

            // Only the PRO and CLUB tiers get a banner image; any other tier leaves it hidden.
            if (dto.getPlanEnum() == PlanTier.PRO) {

                GlideWith.with(planBanner.getContext())
                        .load(R.drawable.ic_pro_plan)
                        .into(planBanner);

                planBanner.setVisibility(View.VISIBLE);
            } else if (dto.getPlanEnum() == PlanTier.CLUB) {

                GlideWith.with(planBanner.getContext())
                        .load(R.drawable.ic_clubplan)
                        .into(planBanner);

                planBanner.setVisibility(View.VISIBLE);
            }


            // A spinner shows while the thumbnail loads and a circled alert image replaces it on
            // failure. ThumbnailRequestListener is attached to observe the request.
            GlideWith.with(context)
                    .load(dto.getLinkThumb())
                    .placeholder(AppUtils.createLoadingSpinner(context))
                    .error(BitmapDecoder.createCircleBitmap(context, R.drawable.alert_circle))
                    .listener(new ThumbnailRequestListener(this))
                    .into(imageView);


            // A new listener is set on every bind, so a reused row reports the item it now shows,
            // not an earlier one.
            itemView.setOnClickListener(new OverlayItemClickListener(this, listener, documentSnapshot));
        }

    }

    /**
     * Callback taking a value of the same type each row is bound from.
     */
    public interface OverlayClickListener {
        void onOverlayClick(i_2 overlay);
    }

}
