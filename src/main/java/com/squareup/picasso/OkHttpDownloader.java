package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpDownloader implements Downloader {
  private final OkHttpClient client;

  /** Create new downloader with an image cache in the application cache directory. */
  public OkHttpDownloader(final Context context) {
    this(Utils.createDefaultCacheDir(context));
  }

  /** Create new downloader that uses the given client. */
  public OkHttpDownloader(final OkHttpClient client) {
    this.client = client;
  }

  /** Create new downloader with an image cache in the given directory, sized for that directory. */
  public OkHttpDownloader(final File cacheDir) {
    this(cacheDir, Utils.calculateDiskCacheSize(cacheDir));
  }

  /** Create new downloader with an image cache of the given maximum size in the given directory. */
  public OkHttpDownloader(final File cacheDir, final long maxSize) {
    this(createClient());
    client.setCache(new com.squareup.okhttp.Cache(cacheDir, maxSize));
  }

  private static OkHttpClient createClient() {
    OkHttpClient client = new OkHttpClient();
    // Timeouts are 15 s for the first setting and 20 s for the other two, all in milliseconds.
    client.a(15000L, TimeUnit.MILLISECONDS);
    client.b(20000L, TimeUnit.MILLISECONDS);
    client.c(20000L, TimeUnit.MILLISECONDS);
    return client;
  }

  @Override public Response load(Uri uri, int networkPolicy) throws IOException {
    CacheControl cacheControl = null;
    // Policy 0 sends no CacheControl, so OkHttp follows the server's cache headers.
    if (networkPolicy != 0) {
      // This branch takes a preset CacheControl as is; otherwise the builder sets one directive
      // for each policy check that fails.
      if (NetworkPolicy.a(networkPolicy)) {
        cacheControl = CacheControl.b;
      } else {
        CacheControl.Builder builder = new CacheControl.Builder();
        if (!NetworkPolicy.b(networkPolicy)) {
          builder.b();
        }
        if (!NetworkPolicy.c(networkPolicy)) {
          builder.c();
        }
        cacheControl = builder.a();
      }
    }

    com.squareup.okhttp.Request.Builder requestBuilder = new com.squareup.okhttp.Request.Builder().b(uri.toString());
    if (cacheControl != null) {
      requestBuilder.cacheControl(cacheControl);
    }

    com.squareup.okhttp.Response response = client.newCall(requestBuilder.a()).a();
    int responseCode = response.e();
    // Any 3xx, 4xx or 5xx code is an error; the body is closed before throwing so the connection
    // is not leaked.
    if (responseCode >= 300) {
      response.a().close();
      throw new ResponseException(responseCode + " " + response.h(), networkPolicy, responseCode);
    }

    // A present cache response marks the result as served from disk, which drives DISK versus
    // NETWORK upstream.
    boolean fromCache = response.c() != null;
    com.squareup.okhttp.ResponseBody responseBody = response.a();
    return new Response(responseBody.a(), fromCache, responseBody.b());
  }
}
