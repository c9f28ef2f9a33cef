/*
 * Handles the FFmpeg run that cuts the project's audio to its offsets. On success it passes the
 * trimmed file and the video on to the owner's loopAudio step. On failure it logs the error and
 * reports failure, and progress is measured against the trimmed length.
 */
package com.talranix.eltara.core.controllers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

class TrimAudioCallback extends ExecuteBinaryResponseHandler {
    final VideoExporter      owner;
    final int                endMs;
    final int                startMs;
    final String             outputPath;
    final File               inputFile;

    TrimAudioCallback(VideoExporter owner, int endMs, int startMs, String outputPath, File inputFile) {
        this.owner      = owner;
        this.endMs      = endMs;
        this.startMs    = startMs;
        this.outputPath = outputPath;
        this.inputFile = inputFile;


    }

    // FFmpeg finished successfully
    @Override
    public void onSuccess(String message) {

        // Saved the trimmed audio
        File audio = new File(this.outputPath);

        // Loop the audio
        owner.loopAudio(audio, this.inputFile);
    }

    // FFmpeg failed
    @Override
    public void onFailure(String message) {

        Crashlytics.logException(new Exception("ERRO NO FFMPEG TRIM AUDIO - " + message));
        Log.i("INFO", message);

        owner.callback.onFailure();
    }

    // FFmpeg progress line
    @Override
    public void onProgress(String message) {

        // Offsets 2000 and 7000 give a 5000 ms total, so time=00:00:02.50 reports 50.
        owner.callback.onProgress(owner.parseProgress(message,endMs - startMs), VideoExporter.ExportType.AUDIO);

        super.onProgress(message);
    }

}
