/*
 * Handles the FFmpeg run that concatenates the trimmed audio with itself. On success it removes
 * the concat list and passes the looped file and the video on to the owner's fadeAudio step. On
 * failure it removes the list, logs the error and reports failure. Progress lines become a
 * percentage of one clip's length times the number of loops.
 */
package com.talranix.eltara.core.controllers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

class LoopAudioCallback extends ExecuteBinaryResponseHandler {


    final VideoExporter      owner;
    final int                audioDurationMs;
    final int                loopCount;
    final String             listFilePath;
    final String             outputPath;
    final File               videoFile;


    LoopAudioCallback(VideoExporter owner, int audioDurationMs, int loopCount, String listFilePath, String outputPath, File videoFile) {
        this.owner = owner;
        this.audioDurationMs = audioDurationMs;
        this.loopCount       = loopCount;
        this.listFilePath    = listFilePath;
        this.outputPath = outputPath;
        this.videoFile = videoFile;

    }

    // FFmpeg finished successfully
    @Override
    public void onSuccess(String message) {

        // The concat list is not needed once FFmpeg has finished, so it is deleted on success and
        // on failure alike.
        new File(this.listFilePath).delete();


        File audio = new File(this.outputPath);

        owner.fadeAudio(audio, this.videoFile);
    }

    // FFmpeg failed
    @Override
    public void onFailure(String message) {

        new File(this.listFilePath).delete();
        Crashlytics.logException(new Exception("ERRO NO FFMPEG LOOP AUDIO - " +message));
        Log.i("INFO", message);

        owner.callback.onFailure();
    }

    // FFmpeg progress line
    @Override
    public void onProgress(String message) {

        // With a 5000 ms clip looped 3 times the total is 15000 ms, so time=00:00:07.50 reports
        // 50.
        owner.callback.onProgress(owner.parseProgress(message, audioDurationMs * loopCount), VideoExporter.ExportType.AUDIO);

        super.onProgress(message);
    }
}
