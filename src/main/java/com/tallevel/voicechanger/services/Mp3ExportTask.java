/*
 * Plays the current recording through the service with a voice effect on a background thread, and
 * in mode 1 also records that output to a WAV file and turns it into a tagged MP3. In mode 1 the
 * service output goes to a file first, and a padded copy of the recording is loaded. Playback then
 * runs while the loop feeds pitch modulation until it stops or the task is cancelled. Afterwards
 * speaker output and the original recording are restored, and the WAV is encoded, deleted, tagged
 * and passed to a media scan.
 */
package com.tallevel.voicechanger.services;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.LameMp3Encoder;
import com.tallevel.voicechanger.dialogs.MediaScanner;
import com.tallevel.voicechanger.dialogs.WavUtils;

import java.io.File;
import java.util.Calendar;

import org.c.a.d.c;
import org.c.a.d.d;
import org.c.a.e.f;

class Mp3ExportTask extends AsyncTask<Integer, Integer, Bundle> {
	
	final FMODService service;
	private final String title;
	private final int mode;
	private final int effect;
	
	Mp3ExportTask(FMODService service, int mode, int voiceEffect, String title){
		this.service = service;
		this.mode = mode;
		this.effect = voiceEffect;
		this.title = title;
	}
	
	@Override
	protected Bundle doInBackground(Integer... params) {
		return doWork(params);
	}


	private Bundle doWork(Integer[] params) {
		Bundle bundle = new Bundle();
		
		//Mode 1: set wav output and copy record to cope with voice record or sound effect
		if(mode == 1) {
			// This must happen before playback starts so the rendered audio lands in the WAV path;
			// setSpeakerOutput reverses it after the loop.
			service.setFileOutput(AppConfig.voiceWavPath,service.sampleRate);
			
			// Playback uses a padded copy, so the original recording stays unchanged and can be
			// reloaded afterwards.
			WavUtils.copyWithPadding(
					AppConfig.recordWavPath, 
					service.sampleRate, 
					AppConfig.record2WavPath,
					service.effectToChannelCount(effect)
			);
			
			service.loadSound(AppConfig.record2WavPath);
		}
		
		//Prepare and play sound
		service.prepareForPlay(effect == 700?1:0);
		service.applyEffect(effect);
		service.playPrepared();


		//Modulation loop
		long modulationCount = 0;
		Calendar startDate = Calendar.getInstance();
		// This busy loop needs at least one Integer passed to execute. A call 250 ms after start
		// passes 250 and the running call count.
		while(!isCancelled() && service.isPlaying()){
			service.applyPitchModulation(
					mode, 
					params[0], 
					Calendar.getInstance().getTimeInMillis() - startDate.getTimeInMillis(), 
					modulationCount++);
		}

		//Releases record copy
		if(mode == 1) {
			new File(AppConfig.record2WavPath).delete();
			
			//Set output to speaker
			service.setSpeakerOutput();
			// Reloads the unaltered recording so later playback does not use the deleted copy.
			service.loadSound(AppConfig.recordWavPath);
			
			//Encode mp3 file
			if(!isCancelled()){
				// If the task is cancelled, encoding and tagging are skipped and the WAV file is
				// kept.
				LameMp3Encoder.getInstance().encode(
						AppConfig.voiceWavPath, 
						69,
						AppConfig.voiceMp3Path,
						service.sampleRate
				);
				
				//Deletes wav temporal file
				new File(AppConfig.voiceWavPath).delete();				
				
				//Adds title to generate file
				try{ 					
					File file = new File(AppConfig.voiceMp3Path);					
					//********************************
					//* Get audio file
					//********************************
					d audiofile = new f().a(file);
					//********************************
                    //* Get tags an adding title
					//********************************
					c tag = (c) audiofile.a();
    				tag.b(service.getString(R.string.app_name) + " (" + AppConfig.homeUrl + ")");

    				// A null title falls back to the home URL.
    				String tagTitle = (title != null)? title : AppConfig.homeUrl;
    				tag.d(tagTitle);
    				tag.c(AppConfig.homeUrl);
    				//********************************
                    //* Saves tags
					//********************************
    				new f().a(file, audiofile, tag);
    				
    				//Initiates media scanner
    				new MediaScanner(service,file);
				} catch(Exception ex){
					// A tagging failure is only logged; the MP3 is kept, but the media scan is
					// skipped.
					ex.printStackTrace();
				}	

			}
		}

		return bundle;
	}
	
	@Override
	protected void onPostExecute(Bundle result) {
		finishWork(result);
	}


	private void finishWork(Bundle bundle) {
		super.onPostExecute(bundle);
		
		// Status 0 is broadcast only when the task was not cancelled and playback has stopped.
		if(!isCancelled() && !service.isPlaying()){
			service.setStatusAndBroadcast(0, bundle);
		}
		
	}

	

}
