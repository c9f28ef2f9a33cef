package br.com.eltara;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays the splash video on the TextureView once its surface exists. The activity hears when the
 * player is prepared (and then starts its delay) and when the video size is known. A video that
 * can't be played still lets the splash move on after its delay.
 */
class AberturaSurfaceListener implements TextureView.SurfaceTextureListener {

    final AberturaActivity activity;
    final int videoResId;

    AberturaSurfaceListener(AberturaActivity activity, int videoResId) {
        this.activity = activity;
        this.videoResId = videoResId;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor video = activity.getResources().openRawResourceFd(videoResId);
            player.setDataSource(video.getFileDescriptor(), video.getStartOffset(), video.getLength());
            video.close();
            player.setSurface(new Surface(surfaceTexture));
            player.setOnPreparedListener(activity);
            player.setOnVideoSizeChangedListener(activity);
            activity.player = player;
            player.prepareAsync();
        } catch (Exception e) {
            Log.d("Abertura", "intro video not played: " + e);
            player.release();
            activity.scheduleNext(AberturaActivity.finishDelay);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
