/*
 * A Glide RequestManager subclass whose builders all have the app's GlideTranscodeRequestBuilder
 * type and whose stored options are always GlideRequestOptions. The as method is where builders
 * are created. asBitmap, asDrawable and the load variants go through the superclass, which in
 * Glide builds through as, so their casts back to the app builder type hold. GlideWith hands out
 * instances of this manager, and the renamed load methods give callers typed entry points for each
 * model kind.
 */
package br.com.eltara;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {
  public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideTranscodeRequestBuilder<Bitmap> asBitmap() {
    return (GlideTranscodeRequestBuilder<Bitmap>) super.asBitmap();
  }

  /**
   * Each renamed overload (loadBitmap, loadUri, loadFile, loadResource, loadDrawable) passes its
   * model to the superclass load, gets back a Drawable builder and casts it.
   */
  @NonNull
  @CheckResult
  public GlideTranscodeRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
    return (GlideTranscodeRequestBuilder<Drawable>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  public GlideTranscodeRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
    return (GlideTranscodeRequestBuilder<Drawable>) super.load(uri);
  }

  @NonNull
  @CheckResult
  public GlideTranscodeRequestBuilder<Drawable> loadFile(@Nullable File file) {
    return (GlideTranscodeRequestBuilder<Drawable>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideTranscodeRequestBuilder<ResourceType> as(
          @NonNull Class<ResourceType> resourceClass) {
    // Creates the typed builder for any resource class and shares this manager's Glide instance
    // and context with it; for example, as(Bitmap.class) yields a
    // GlideTranscodeRequestBuilder<Bitmap>.
    return new GlideTranscodeRequestBuilder<>(this.glide, this, resourceClass, this.context);
  }

  @NonNull
  @CheckResult
  public GlideTranscodeRequestBuilder<Drawable> loadResource(@Nullable @DrawableRes @RawRes Integer resourceId) {
    return (GlideTranscodeRequestBuilder<Drawable>) super.load(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideTranscodeRequestBuilder<Drawable> load(@Nullable String url) {
    return (GlideTranscodeRequestBuilder<Drawable>) super.load(url);
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // Options that already have the app type are stored unchanged. Any other RequestOptions are
    // copied onto a fresh GlideRequestOptions through apply, so later casts of the stored options
    // to the app type succeed.
    if (toSet instanceof GlideRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideRequestOptions().apply(toSet));
    }
  }

  @NonNull
  @CheckResult
  @Override
  public GlideTranscodeRequestBuilder<Drawable> asDrawable() {
    return (GlideTranscodeRequestBuilder<Drawable>) super.asDrawable();
  }

  @NonNull
  @CheckResult
  public GlideTranscodeRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
    return (GlideTranscodeRequestBuilder<Drawable>) super.load(drawable);
  }
}
