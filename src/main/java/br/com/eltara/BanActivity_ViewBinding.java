/*
 * Wires BanActivity's views. The btnExit image is stored in the activity's field and given a click
 * listener, and btnExit2 gets its own listener but no field. unbind clears the target, the field
 * and both listeners, and a second call throws IllegalStateException.
 */
package br.com.eltara;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BanActivity_ViewBinding implements Unbinder {
  private BanActivity target;

  private View btnExitView;
  private View btnExit2View;

  @UiThread
  public BanActivity_ViewBinding(BanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the inflated
    // layout.
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'exitApp'");
    target.btnExit = Utils.findRequiredViewAsType(view, R.id.btnExit, "field 'btnExit'", ImageView.class);
    btnExitView = view;
    view.setOnClickListener(new BanExitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnExit2, "method 'exitApp'");
    btnExit2View = view;
    view.setOnClickListener(new BanExitButtonClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    BanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExit = null;

    btnExitView.setOnClickListener(null);
    btnExitView = null;
    btnExit2View.setOnClickListener(null);
    btnExit2View = null;
  }
}
