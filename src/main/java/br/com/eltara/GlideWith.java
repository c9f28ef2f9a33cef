/*
 * Static entry points that fetch Glide's request manager for a context or an activity and return
 * it as the app's GlideRequestManager type.
 */
package br.com.eltara;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry points that return the app's typed request manager.
 */
public final class GlideWith {

  @NonNull
  public static GlideRequestManager with(@NonNull Context context) {
    // The cast holds only when Glide's request manager factory creates GlideRequestManager
    // instances; otherwise it throws ClassCastException.
    return (GlideRequestManager) Glide.with(context);
  }

  @NonNull
  public static GlideRequestManager with(@NonNull FragmentActivity activity) {
    return (GlideRequestManager) Glide.with(activity);
  }
}
