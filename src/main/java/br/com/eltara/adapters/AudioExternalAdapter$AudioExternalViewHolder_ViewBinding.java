/*
 * Wires an AudioExternalViewHolder to the views of one inflated audio row. The constructor looks
 * up each required view by id, stores it in the holder's fields, and attaches click listeners to
 * the play button, the download button and the info container. Those three clickable views are
 * also kept in this binding's own fields, so unbind can detach their listeners after it has
 * cleared the holder's fields. unbind can succeed once; a second call throws because target is
 * already null.
 */
package br.com.eltara.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AudioExternalAdapter$AudioExternalViewHolder_ViewBinding implements Unbinder {
  private AudioExternalAdapter.AudioExternalViewHolder target;

  private View audioInfoContainerView;

  private View btnPlayAudioView;

  private View btnDownloadAudioView;

  @UiThread
  public AudioExternalAdapter$AudioExternalViewHolder_ViewBinding(
      final AudioExternalAdapter.AudioExternalViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string only
    // labels that failure.
    view = Utils.findRequiredView(source, R.id.btnPlayAudio, "field 'btnPlayAudio' and method 'clickPlayAudio'");
    target.btnPlayAudio = Utils.castView(view, R.id.btnPlayAudio, "field 'btnPlayAudio'", ImageView.class);
    // Kept here rather than read back from the holder, because unbind nulls the holder's fields
    // before it removes the listeners.
    btnPlayAudioView = view;
    view.setOnClickListener(new AudioExternalPlayClickListener(this, target));
    target.iconPlan = Utils.findRequiredViewAsType(source, R.id.ic_banner_audio, "field 'iconPlan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnDownloadAudio, "field 'btnDownloadAudio' and method 'downloadOrAddAudio'");
    target.btnDownloadAudio = Utils.castView(view, R.id.btnDownloadAudio, "field 'btnDownloadAudio'", ImageView.class);
    btnDownloadAudioView = view;
    view.setOnClickListener(new AudioExternalDownloadClickListener(this, target));
    target.audioTitle = Utils.findRequiredViewAsType(source, R.id.textViewAudioTitle, "field 'audioTitle'", TextView.class);
    target.audioTime = Utils.findRequiredViewAsType(source, R.id.textViewTotalAudioTime, "field 'audioTime'", TextView.class);
    target.ivPlayingAnimation = Utils.findRequiredViewAsType(source, R.id.audio_playing_animation, "field 'ivPlayingAnimation'", ImageView.class);
    // The container gets a listener but no holder field, so this binding holds the only reference
    // to it.
    view = Utils.findRequiredView(source, R.id.audioInfoContainer, "method 'clickPlayAudio'");
    audioInfoContainerView = view;
    view.setOnClickListener(new AudioExternalPlayClickListener2(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioExternalAdapter.AudioExternalViewHolder target = this.target;
    // target doubles as the "still bound" flag, so it is read and cleared before any other field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPlayAudio = null;
    target.iconPlan = null;
    target.btnDownloadAudio = null;
    target.audioTitle = null;
    target.audioTime = null;
    target.ivPlayingAnimation = null;

    // Removing the listeners drops their references to the holder and to this binding, which would
    // otherwise outlive the unbind.
    btnPlayAudioView.setOnClickListener(null);
    btnPlayAudioView = null;
    btnDownloadAudioView.setOnClickListener(null);
    btnDownloadAudioView = null;
    audioInfoContainerView.setOnClickListener(null);
    audioInfoContainerView = null;
  }
}
