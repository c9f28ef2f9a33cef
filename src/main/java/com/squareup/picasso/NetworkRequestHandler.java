/*
 * Loads http and https image requests through a Downloader and wraps the reply in a Result holding
 * either a decoded Bitmap or a raw InputStream, plus its origin. canHandle picks this handler by
 * URI scheme; load prefers a ready Bitmap and checks the stream before returning it.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

class NetworkRequestHandler extends RequestHandler {
  private final Downloader downloader;
  private final Stats stats;

  public NetworkRequestHandler(Downloader downloader, Stats stats) {
    this.downloader = downloader;
    this.stats = stats;
  }

  @Override public boolean canHandle(Request data) {
    String scheme = data.e.getScheme();
    // The check uses String.equals, so it is case-sensitive and a null scheme gives false.
    return ("http".equals(scheme) || "https".equals(scheme));
  }

  @Override public Result load(Request data, int networkPolicy) throws IOException {
    Downloader.Response response = downloader.load(data.e, data.d);
    if (response == null) {
      return null;
    }

    Picasso.LoadedFrom loadedFrom = response.c ? Picasso.LoadedFrom.DISK : Picasso.LoadedFrom.NETWORK;

    Bitmap bitmap = response.a();
    if (bitmap != null) {
      return new Result(bitmap, loadedFrom);
    }

    InputStream is = response.c();
    if (is == null) {
      return null;
    }
    // With DISK origin and a response.b() of 0, the stream is closed before throwing, so it is not
    // left open.
    if (loadedFrom == Picasso.LoadedFrom.DISK && response.b() == 0) {
      Utils.closeQuietly(is);
      throw new ContentLengthException("Received response with 0 content-length header.");
    }
    if (loadedFrom == Picasso.LoadedFrom.NETWORK && response.b() > 0) {
      stats.dispatchDownloadFinished(response.b());
    }
    return new Result(is, loadedFrom);
  }

  @Override int a() {
    return 2;
  }

  @Override boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
    // A retry is allowed when there is no network info at all or when it reports connected;
    // airplaneMode is not consulted.
    return info == null || info.isConnected();
  }

  @Override boolean b() {
    return true;
  }

  static class ContentLengthException extends IOException {
    public ContentLengthException(String message) {
      super(message);
    }
  }
}
