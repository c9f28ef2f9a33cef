/*
 * Receives the result of the last FFmpeg run of the audio chain, which fades the audio and
 * combines it with the video, and reports it to the owner's ExportCallback: success hands over the
 * output file, failure is logged and reported, and progress is measured against the owner's
 * totalMs.
 */
package com.talranix.eltara.core.controllers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

class FadeAudioCallback extends ExecuteBinaryResponseHandler {
    final VideoExporter      owner;
    final String             outputPath;

    FadeAudioCallback(VideoExporter owner, String outputPath) {

        this.owner = owner;
        this.outputPath = outputPath;



    }

    // FFmpeg finished successfully
    @Override
    public void onSuccess(String message) {
        Log.i("INFO", "AUDIO:" + message);

        File audio = new File(this.outputPath);


        // This ends the audio chain, so the file at outputPath is the export result given to the
        // caller.
        owner.callback.onSuccess(audio);

    }

    // FFmpeg failed
    @Override
    public void onFailure(String message) {

        Crashlytics.logException(new Exception("ERRO NO FFMPEG AUDIO - " +message));

        Log.e("INFO", message);
        Log.i("INFO", "AUDIO:" + message);
        owner.callback.onFailure();

    }

    // FFmpeg progress line
    @Override
    public void onProgress(String message) {

        owner.callback.onProgress(owner.parseProgress(message, owner.totalMs ), VideoExporter.ExportType.AUDIO);

        super.onProgress(message);
    }
}
