/*
 * Wires a GaleriaProjetosAdapter.GaleriaViewHolder to its row layout. The constructor looks up
 * each required view by id, stores it in the holder's fields, and attaches a click listener, built
 * with this binding and the holder, to each of the four tappable views. Those four views are also
 * kept here so unbind can detach their listeners.
 */
package br.com.eltara.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding implements Unbinder {
    private GaleriaProjetosAdapter.GaleriaViewHolder target;
    private View titleView;
    private View imageClickView;
    private View removeClickView;
    private View cloudClickView;

    @UiThread
    public GaleriaProjetosAdapter$GaleriaViewHolder_ViewBinding(GaleriaProjetosAdapter.GaleriaViewHolder target, View source) {
        this.target = target;

        // findRequiredView fails when the id is not in the inflated layout; the description string
        // names the field and the method for that error message.
        View view = Utils.findRequiredView(source, R.id.galeriaItemText, "field 'tituloTextView' and method 'onClickTitulo'");
        target.tituloTextView = Utils.castView(view, R.id.galeriaItemText, "field 'tituloTextView'", TextView.class);
        titleView = view;
        view.setOnClickListener(new TituloClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.galeriaItemView, "field 'imageView' and method 'onClickItemView'");
        target.imageView = Utils.castView(view, R.id.galeriaItemView, "field 'imageView'", ImageView.class);
        imageClickView = view;
        view.setOnClickListener(new ItemViewClickListener(this, target));

        // The video view only fills a field and takes no click listener, so it is not kept for
        // unbind.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.galeriaItemVideoView, "field 'videoView'", VideoView.class);

        view = Utils.findRequiredView(source, R.id.galeriaItemRemoveButton, "field 'btRemover' and method 'onClickRemover'");
        target.btRemover = Utils.castView(view, R.id.galeriaItemRemoveButton, "field 'btRemover'", ImageButton.class);
        removeClickView = view;
        view.setOnClickListener(new RemoverClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.btcloud, "field 'btCloud' and method 'onClickUploadProject'");
        target.btCloud = Utils.castView(view, R.id.btcloud, "field 'btCloud'", ImageView.class);
        cloudClickView = view;
        view.setOnClickListener(new UploadProjectClickListener(this, target));
    }

    @CallSuper
    public void unbind() {
        // Taking target into a local and nulling this.target first makes any later unbind call
        // skip the whole block.
        GaleriaProjetosAdapter.GaleriaViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.tituloTextView = null;
            target.imageView = null;
            target.videoView = null;
            target.btRemover = null;
            target.btCloud = null;
            // Detaching each listener stops the views from keeping this binding and the holder
            // reachable after unbind.
            titleView.setOnClickListener(null);
            titleView = null;
            imageClickView.setOnClickListener(null);
            imageClickView = null;
            removeClickView.setOnClickListener(null);
            removeClickView = null;
            cloudClickView.setOnClickListener(null);
            cloudClickView = null;
        }
    }
}
