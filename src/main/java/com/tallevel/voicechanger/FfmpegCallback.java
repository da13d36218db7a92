/*
 * Receives ffmpeg results for one VideoCreator. The exit value goes into its resultCode, which
 * createVideo polls every 100 ms; output lines are only logged, and only when
 * AppConfig.debugEnabled is set.
 */
package com.tallevel.voicechanger;

import android.util.Log;

import org.b.a.d;

class FfmpegCallback implements d {
	
	final VideoCreator videoCreator;
	
	FfmpegCallback(VideoCreator videoCreator) {
		this.videoCreator = videoCreator;
	}
	
	@Override
	public void a(int exitValue) {
		if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER", "Ffmpeg exit value: "+exitValue);
		// A non-null value ends createVideo's wait loop, and zero counts as success there.
		videoCreator.resultCode = exitValue;
	}
	
	@Override
	public void a(String output) {
		if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER", "Ffmpeg output: "+output);
	}
	
}
