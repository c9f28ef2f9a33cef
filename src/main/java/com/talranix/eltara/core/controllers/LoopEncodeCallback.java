package com.talranix.eltara.core.controllers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;

class LoopEncodeCallback extends h.a.a.d_2 {

	final String tempPath;
	final String outputPath;
	final VideoExporter owner;

	LoopEncodeCallback(VideoExporter owner, String tempPath, String outputPath) {
		this.owner = owner;
		this.tempPath = tempPath;
		this.outputPath = outputPath;
	}

	@Override
	public void a(String out) {
		new File(tempPath).delete();
		File result = new File(outputPath);
		this.owner.prepareAudio(result);
	}

	@Override
	public void c(String out) {
		this.owner.callback.onProgress(this.owner.parseProgress(out, this.owner.totalMs), VideoExporter.ExportType.LOOP);
		super.c(out);
	}

	@Override
	public void b(String out) {
		new File(tempPath).delete();
		Crashlytics.setInt("LOOPS", this.owner.loopCount);
		Crashlytics.logException(new Exception("ERRO NO FFMPEG LOOP : " + out));
		Log.e("INFO", out);
		this.owner.callback.onFailure();
	}

}
