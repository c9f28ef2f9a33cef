package br.com.eltara.app;

import android.util.Log;
import android.widget.Toast;

import br.com.eltara.R;
import br.com.eltara.util.AppUtils;

import com.talranix.eltara.core.controllers.VideoExporter;

import java.io.File;

/**
 * Export callback for VideoSaveTask. It reports each export stage as progress and moves the
 * finished file into the public folder.
 */
class SaveListener implements VideoExporter.ExportCallback {
    final VideoSaveTask owner;

    SaveListener(VideoSaveTask videoSaveTask) {
        owner=videoSaveTask;

    }

    @Override
    public void onFailure() {

        // Assumes the task's activity reference is still set. If it has been cleared, get()
        // returns null and the getString call fails.
        Toast.makeText(owner.activityRef.get(), owner.activityRef.get().getString(R.string.error_videoGenerico), Toast.LENGTH_LONG).show();
        owner.dismissProgress();

    }

    @Override
    public void onProgress(int progress, VideoExporter.ExportType exportType) {

        // Export types not listed here produce no progress update.
        switch (exportType){
            case AUDIO:
                owner.updateProgress(owner.activityRef.get().getString(R.string.save_preparando_audio),progress);
                break;
            case LOOP:
                owner.updateProgress(owner.activityRef.get().getString(R.string.save_preparando_repeticoes),progress);
                break;
            case GIF:
                owner.updateProgress(owner.activityRef.get().getString(R.string.save_preparando_gif),progress);
                break;
            case OVERLAY:
                owner.updateProgress(owner.activityRef.get().getString(R.string.save_preparando_overlays),progress);
                break;
        }

    }

    @Override
    public void onSuccess(File file) {
        // The target name is the project name with .gif or .mp4, inside the matching public
        // folder: Movies for the video, Pictures for the GIF.
        if (owner.isGif){

            // Publish gif

            String s = AppUtils.getPublicFolder(owner.activityRef.get().getString(R.string.gifs_folder),false).getPath() + "/" + owner.project.getLabel() + ".gif";
            File finalFile = new File(s);
            owner.publishVideo(file, finalFile);
        }else{
            Log.i("INFO","FINAL FILE:"+file.getPath());

            String s = AppUtils.getPublicFolder(owner.activityRef.get().getString(R.string.videos_folder),true).getPath() + "/" + owner.project.getLabel() + ".mp4";
            File finalFile = new File(s);

            owner.publishVideo(file, finalFile);
        }

    }
}
