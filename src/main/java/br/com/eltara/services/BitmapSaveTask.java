/*
 * Saves a bitmap with a title and description off the main thread through BitmapDecoder.saveBitmap
 * and reports the resulting Uri to a SaveListener. The Context is held weakly, so if it has been
 * collected, null is passed to the save.
 */
package br.com.eltara.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import app.media.BitmapDecoder;

import java.lang.ref.WeakReference;

public class BitmapSaveTask extends AsyncTask<Void, Integer, Uri>
{
  private String title;
  private String description;
  private Bitmap bitmap;
  private WeakReference<Context> contextRef;
  private SaveListener callback;

  public BitmapSaveTask
    (
      Context ctx, Bitmap bitmap, String title,
      String description, SaveListener callback
    )
  {
    this.contextRef  = new WeakReference<>(ctx);
    this.bitmap      = bitmap;
    this.title       = title;
    this.description = description;
    this.callback    = callback;
  }

  protected Uri doInBackground(Void... p)
  {
    Uri uri = null;

    try
    {
      uri = BitmapDecoder.saveBitmap(this.contextRef.get(), this.bitmap, this.title, this.description);
    }
    catch(Exception e)
    {
      // This runs on the worker thread, and cancel(true) then makes AsyncTask skip onPostExecute,
      // so onSaved is not also called after a failure.
      this.callback.onFailed(e);
      cancel(true);
    }

    return uri;
  }

  protected void onProgressUpdate(Integer... progress)
  {}

  protected void onPostExecute(Uri uri)
  {
    this.callback.onSaved(uri);
  }

  public interface SaveListener
  {
    void onSaved(Uri uri);
    void onFailed(Exception e);
  }
}
