/*
 * Handles the FFmpeg loop step of a VideoExporter run. The temp file at tempPath is deleted
 * whether the encode succeeds or fails. On success the looped output goes to owner.prepareAudio,
 * so the callback's onSuccess is never reached from here. On failure loopCount is recorded in
 * Crashlytics before the failure is reported.
 */
package com.talranix.eltara.core.controllers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;

class LoopEncodeCallback extends nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler {

	final String tempPath;
	final String outputPath;
	final VideoExporter owner;

	LoopEncodeCallback(VideoExporter owner, String tempPath, String outputPath) {
		this.owner = owner;
		this.tempPath = tempPath;
		this.outputPath = outputPath;
	}

	@Override
	public void onSuccess(String out) {
		new File(tempPath).delete();
		File result = new File(outputPath);
		this.owner.prepareAudio(result);
	}

	@Override
	public void onProgress(String out) {
		this.owner.callback.onProgress(this.owner.parseProgress(out, this.owner.totalMs), VideoExporter.ExportType.LOOP);
		super.onProgress(out);
	}

	@Override
	public void onFailure(String out) {
		new File(tempPath).delete();
		Crashlytics.setInt("LOOPS", this.owner.loopCount);
		Crashlytics.logException(new Exception("ERRO NO FFMPEG LOOP : " + out));
		Log.e("INFO", out);
		this.owner.callback.onFailure();
	}

}
