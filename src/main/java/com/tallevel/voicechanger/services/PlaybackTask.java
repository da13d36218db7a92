/*
 * Plays the recording at path with effect 0 on a background thread, looping until playback ends or
 * the task is cancelled. It then reloads the main recording. After that it broadcasts status 0
 * with a null bundle, unless the task was cancelled or sound is still playing.
 */
package com.tallevel.voicechanger.services;

import android.os.AsyncTask;
import android.os.Bundle;

import com.tallevel.voicechanger.AppConfig;

/**
 * AsyncTask for record playback
 */
class PlaybackTask extends AsyncTask<Integer, Integer, Bundle> {

	final FMODService service;
	private final String path;
	
	PlaybackTask(FMODService service, String path){
		this.service  = service;
		this.path = path;
	}

	
	private Bundle doWork(Integer[] params){
		service.loadSound(path);
		
		//Prepare and plays sound
		service.prepareForPlay(0);
		service.applyEffect(0);
		service.playPrepared();
		
		// Busy-waits while the sound plays.
		while(!isCancelled() && service.isPlaying()){ 
			//Wait for finish playback
		}
		
		//Restore original record
		service.loadSound(AppConfig.recordWavPath);
		
		return null;
	}
	
	private void finishWork(Bundle result) {
		super.onPostExecute(result);

		if(!isCancelled() && !service.isPlaying()){
			service.setStatusAndBroadcast(0, result);
		}
	}

	
	protected Bundle doInBackground(Integer... params) {
		return doWork(params);
	}

	@Override
	protected void onPostExecute(Bundle result) {
		finishWork(result);
	}
}
