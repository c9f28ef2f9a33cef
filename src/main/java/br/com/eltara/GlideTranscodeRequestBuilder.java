/*
 * A RequestBuilder subclass typed by the output class that GlideRequestManager.as creates, so each
 * chained option, model or listener call returns the app builder type. Option methods cast the
 * superclass result, and the cast holds because Glide returns this builder or a clone of it. Some
 * load overloads and listener call the superclass and then return this directly. skipTransition
 * and withRequestListener are app-named wrappers over dontAnimate and addListener.
 */
package br.com.eltara;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideTranscodeRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
  /**
   * The constructor is package-private, so builders are created inside this package, as
   * GlideRequestManager.as does. The transcode class fixes the output type the request delivers.
   */
  GlideTranscodeRequestBuilder(
      @NonNull Glide glide,
      @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> dontTransform() {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.dontTransform();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> override(int width, int height) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.load(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.error(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
    super.load(uri);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.apply(options);
  }

  /**
   * In Glide, listener replaces any listeners registered earlier with this one alone, and null
   * clears them. withRequestListener adds a listener instead.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    super.listener(requestListener);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> signature(@NonNull Key key) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.signature(key);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideTranscodeRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.set(option, y);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> load(@Nullable File model) {
    super.load(model);
    return this;
  }

  /**
   * Limits decoding to the given resource class, for example Bitmap.class, before the result is
   * transcoded to TranscodeType.
   */
  @SuppressWarnings("unchecked")
  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> load(
      @DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  /**
   * This is the generic model overload: Glide picks the loader from the model's runtime type.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> load(@Nullable Object model) {
    super.load(model);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> load(@Nullable String model) {
    super.load(model);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> centerCrop() {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.centerCrop();
  }

  /**
   * The placeholder drawable is shown while the load is in progress.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.placeholder(drawable);
  }

  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> withRequestListener(@Nullable RequestListener<TranscodeType> requestListener) {
    // Adds the listener next to any listeners already registered, so each of them gets the request
    // callbacks.
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.addListener(requestListener);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // When the flag is true, the request fails instead of fetching from the source if the resource
    // is not already cached.
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> fitCenter() {
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.fitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
    // The fallback is shown when the model is null. The error drawable is shown when a non-null
    // model fails to load.
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.fallback(drawable);
  }

  @Override
  @CheckResult
  public GlideTranscodeRequestBuilder<TranscodeType> clone() {
    // Copies the builder together with its options, so one base request can be branched without
    // one branch changing another.
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.clone();
  }

  @CheckResult
  @NonNull
  public GlideTranscodeRequestBuilder<TranscodeType> skipTransition() {
    // Calls dontAnimate, which in Glide sets the option that stops GIF animation for this request.
    return (GlideTranscodeRequestBuilder<TranscodeType>) super.dontAnimate();
  }
}
