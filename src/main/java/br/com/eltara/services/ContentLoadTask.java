/*
 * Downloads a URL on a background thread with UrlFetcher, parses the body as a JSONObject and
 * reports it to a ContentListener on the main thread. Any fetch or parse failure yields null,
 * which becomes a localized error message.
 */
package br.com.eltara.services;

import android.content.Context;
import android.os.AsyncTask;

import br.com.eltara.R;

import org.json.JSONObject;

public class ContentLoadTask extends AsyncTask<String, Void, JSONObject>
{
  public interface ContentListener
  {
    void onSuccess(JSONObject result);
    void onError(String msg);
  }

  private Context context;
  private String url;
  private JSONObject result;

  private ContentListener listener;

  public ContentLoadTask(Context context, ContentListener listener)
  {
    this.context = context;
    this.listener = listener;
  }

  @Override
  protected JSONObject doInBackground(String... url)
  {
    UrlFetcher fetcher = new UrlFetcher();

    // Only the first URL is used; with none the task is cancelled and no listener call follows.
    if(url.length > 0)
      this.url = url[0];
    else
    {
      cancel(true);
      return null;
    }

    try
    {
      String json = fetcher.fetch(this.url);

      if(json != null)
        result = new JSONObject(json);
    }
    catch(Exception e)
    {
      return null;
    }

    return result;
  }

  @Override
  protected void onPostExecute(JSONObject result)
  {
    super.onPostExecute(result);

    if(result == null)
    {
      // A cancelled task reports nothing, not even the error.
      if(!isCancelled())
        listener.onError(context.getString(R.string.error_load_content));
    }else
      listener.onSuccess(result);
  }

  @Override
  protected void onCancelled()
  {
    super.onCancelled();
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
