/*
 * Reports the outcome of an FFmpeg GIF encode to the owning VideoExporter's callback. On success
 * it wraps outputPath in a File, passes it on, then clears the exporter's temp directory. On
 * failure it logs to Crashlytics and logcat first. Progress lines are parsed against
 * owner.totalMs.
 */
package com.talranix.eltara.core.controllers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;

class GifEncodeCallback extends nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler {

	final String outputPath;
	final VideoExporter owner;

	GifEncodeCallback(VideoExporter owner, String outputPath) {
		this.owner = owner;
		this.outputPath = outputPath;
	}

	@Override
	public void onSuccess(String out) {
		File result = new File(outputPath);
		this.owner.callback.onSuccess(result);
		this.owner.clearTempDir();
	}

	@Override
	public void onFailure(String out) {
		Crashlytics.logException(new Exception("ERRO NO FFMPEG GIF: " + out));
		Log.e("INFO", out);
		this.owner.callback.onFailure();
	}

	@Override
	public void onProgress(String out) {
		this.owner.callback.onProgress(this.owner.parseProgress(out, this.owner.totalMs), VideoExporter.ExportType.GIF);
		super.onProgress(out);
	}

}
