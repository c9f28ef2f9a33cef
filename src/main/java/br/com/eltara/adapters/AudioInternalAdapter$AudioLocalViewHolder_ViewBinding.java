/*
 * Connects an AudioLocalViewHolder to the views of one inflated audio row. The constructor
 * resolves each required id, assigns the views to the holder, including its root layout, and
 * attaches click listeners to the play button, the download button and the info container. The
 * three clickable views are also held in this binding's fields, so unbind can detach their
 * listeners after nulling the holder's references. Only the first unbind succeeds; a repeat call
 * throws because target is already cleared.
 */
package br.com.eltara.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.eltara.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AudioInternalAdapter$AudioLocalViewHolder_ViewBinding implements Unbinder {
  private AudioInternalAdapter.AudioLocalViewHolder target;

  private View audioInfoContainerView;

  private View btnPlayAudioView;

  private View btnDownloadAudioView;

  @UiThread
  public AudioInternalAdapter$AudioLocalViewHolder_ViewBinding(final AudioInternalAdapter.AudioLocalViewHolder target,
      View source) {
    this.target = target;

    View view;
    // When the id is missing from source, findRequiredView fails, and this string names the field
    // and method in that failure.
    view = Utils.findRequiredView(source, R.id.btnPlayAudio, "field 'btnPlayAudio' and method 'clickplayAudio'");
    target.btnPlayAudio = Utils.castView(view, R.id.btnPlayAudio, "field 'btnPlayAudio'", ImageView.class);
    // Stored here because unbind clears the holder's copy before it detaches listeners.
    btnPlayAudioView = view;
    view.setOnClickListener(new AudioInternalPlayClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnDownloadAudio, "field 'btnDownloadAudio' and method 'downloadOrAddAudio'");
    target.btnDownloadAudio = Utils.castView(view, R.id.btnDownloadAudio, "field 'btnDownloadAudio'", ImageView.class);
    btnDownloadAudioView = view;
    view.setOnClickListener(new AudioInternalDownloadClickListener(this, target));
    target.audioTitle = Utils.findRequiredViewAsType(source, R.id.textViewAudioTitle, "field 'audioTitle'", TextView.class);
    target.audioTime = Utils.findRequiredViewAsType(source, R.id.textViewTotalAudioTime, "field 'audioTime'", TextView.class);
    target.ivPlayingAnimation = Utils.findRequiredViewAsType(source, R.id.audio_playing_animation, "field 'ivPlayingAnimation'", ImageView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.root_audio_id, "field 'rlRoot'", RelativeLayout.class);
    // The container has a listener but no holder field, so only this binding references it.
    view = Utils.findRequiredView(source, R.id.audioInfoContainer, "method 'clickplayAudio'");
    audioInfoContainerView = view;
    view.setOnClickListener(new AudioInternalPlayClickListener2(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioInternalAdapter.AudioLocalViewHolder target = this.target;
    // target acts as the bound flag: it is captured and cleared before any view is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPlayAudio = null;
    target.btnDownloadAudio = null;
    target.audioTitle = null;
    target.audioTime = null;
    target.ivPlayingAnimation = null;
    target.rlRoot = null;

    // Detaching the listeners releases their references to the holder and to this binding.
    btnPlayAudioView.setOnClickListener(null);
    btnPlayAudioView = null;
    btnDownloadAudioView.setOnClickListener(null);
    btnDownloadAudioView = null;
    audioInfoContainerView.setOnClickListener(null);
    audioInfoContainerView = null;
  }
}
