/*
 * ButterKnife view binding for OverlayAdapter.ViewHolder. The constructor finds the four image
 * views in the inflated row and stores them on the holder. unbind later clears those fields and
 * can run only once.
 */
package br.com.eltara.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OverlayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OverlayAdapter.ViewHolder target;

  @UiThread
  public OverlayAdapter$ViewHolder_ViewBinding(OverlayAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is missing
    // from the row layout or the view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'imageView'", ImageView.class);
    target.planBanner = Utils.findRequiredViewAsType(source, R.id.image_plan_ic, "field 'planBanner'", ImageView.class);
    target.imageViewDownloaded = Utils.findRequiredViewAsType(source, R.id.image_view_downloaded, "field 'imageViewDownloaded'", ImageView.class);
    target.inactiveView = Utils.findRequiredViewAsType(source, R.id.inactive_view, "field 'inactiveView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverlayAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.imageView = null;
    target.planBanner = null;
    target.imageViewDownloaded = null;
    target.inactiveView = null;
  }
}
