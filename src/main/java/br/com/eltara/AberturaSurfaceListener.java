package br.com.eltara;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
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
            // An android.resource URI points at the raw video by its resource id.
            player.setDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + videoResId));
            player.setSurface(new Surface(surfaceTexture));
            player.setOnPreparedListener(activity);
            player.setOnVideoSizeChangedListener(activity);
            // The player is handed to the activity before prepareAsync, so the activity already
            // owns it when callbacks arrive.
            activity.player = player;
            player.prepareAsync();
        } catch (Exception e) {
            Log.d("Abertura", "intro video not played: " + e);
            // A player that failed to set up is released here. The splash still moves on after
            // finishDelay.
            player.release();
            activity.scheduleNext(AberturaActivity.finishDelay);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the view release the SurfaceTexture after this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
