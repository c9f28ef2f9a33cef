/*
 * Maps one video entry from JSON into public fields. url_video and data are required, because
 * getString throws JSONException when a key is absent or null. The image URL, the text and both
 * author names may be null, and the author names are trimmed.
 */
package br.com.eltara.services;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoContent
{
  public String videoUrl;
  public String imageUrl;
  public String videoAuthor;
  public String imageAuthor;
  public String text;
  public String date;

  public VideoContent(JSONObject json) throws JSONException
  {
    this.videoUrl = json.getString("url_video");
    this.imageUrl = json.isNull("url_imagem") ? null : json.getString("url_imagem");
    this.videoAuthor = json.isNull("autor_video") ? null : json.getString("autor_video").trim();
    this.imageAuthor = json.isNull("autor_imagem") ? null : json.getString("autor_imagem").trim();
    this.date = json.getString("data");
    this.text = json.isNull("texto") ? null : json.getString("texto");
  }
}
