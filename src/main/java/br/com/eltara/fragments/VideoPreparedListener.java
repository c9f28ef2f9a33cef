/*
 * Once a slide's video is prepared, applies the fragment's looping flag, scales the video to fit
 * and starts playback; looping is read at prepare time, not when the listener is built.
 */
package br.com.eltara.fragments;

import android.media.MediaPlayer;
import android.widget.VideoView;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoView videoView;
    final SlideFragment fragment;
    VideoPreparedListener(SlideFragment fragment, VideoView videoView) {
        this.fragment = fragment;
        this.videoView = videoView;
    }
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(fragment.looping);
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        videoView.start();
    }
}
