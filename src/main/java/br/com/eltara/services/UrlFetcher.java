/*
 * Performs a blocking HTTP GET over a connection instrumented by Firebase Performance Monitoring
 * and returns the whole response body as text, so it must run off the main thread.
 */
package br.com.eltara.services;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher
{
  private String readStream(InputStream is) throws IOException
  {
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();

    String line;

    // Each line gets a trailing newline, so lines "a" and "b" come back as "a\nb\n", and an empty
    // body comes back as an empty string.
    while((line = br.readLine()) != null)
    {
      sb.append(line);
      sb.append('\n');
    }

    return sb.toString();
  }

  public String fetch(String urlStr) throws IOException
  {
    URL url = new URL(urlStr);
    HttpURLConnection urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
    urlConnection.setRequestMethod("GET");

    // getInputStream throws an IOException for error status codes, so those responses reach the
    // caller as exceptions.
    InputStream in = new BufferedInputStream(urlConnection.getInputStream());

    String str;

    try
    {
      str = readStream(in);
    }
    finally
    {
      in.close();
    }

    return str;
  }
}
