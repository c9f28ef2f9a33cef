package com.talranix.eltara.core.controllers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;

import h.a.a.d_2;

/**
 * Handles FFmpeg events for the final fade step, which reports the finished file to the export
 * callback.
 */
class FadeAudioCallback extends d_2 {
    final VideoExporter      owner;
    final String             outputPath;

    FadeAudioCallback(VideoExporter owner, String outputPath) {

        this.owner = owner;
        this.outputPath = outputPath;



    }

    // FFmpeg finished successfully
    @Override
    public void a(String message) {
        Log.i("INFO", "AUDIO:" + message);

        File audio = new File(this.outputPath);


        owner.callback.onSuccess(audio);

    }

    // FFmpeg failed
    @Override
    public void b(String message) {

        Crashlytics.logException(new Exception("ERRO NO FFMPEG AUDIO - " +message));

        Log.e("INFO", message);
        Log.i("INFO", "AUDIO:" + message);
        owner.callback.onFailure();

    }

    // FFmpeg progress line
    @Override
    public void c(String message) {

        // Progress here is measured against the owner's totalMs, the full length of the output.
        owner.callback.onProgress(owner.parseProgress(message, owner.totalMs ), VideoExporter.ExportType.AUDIO);

        super.c(message);
    }
}
