/*
 * Reads an optional image URL and link from a JSON object; a missing or JSON-null key leaves the
 * field null.
 */
package br.com.eltara.services;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentLinks
{
  public String imageUrl;
  public String link;

  public ContentLinks(JSONObject json) throws JSONException
  {
    this.imageUrl = json.isNull("url_imagem") ? null : json.getString("url_imagem");
    this.link     = json.isNull("link")       ? null : json.getString("link");
  }
}
