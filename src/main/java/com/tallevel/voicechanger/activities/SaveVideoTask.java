/*
 * Builds an MP4 from a picked image and the activity's current recording in the background, then
 * announces and plays it. onPreExecute stores the task as the activity's loadTask and shows the
 * loading dialog. saveVideo writes to a file in AppConfig.videoDir and hands VideoCreator a cancel
 * check tied to this task. showResult dismisses the dialog and either opens VideoActivity or shows
 * an error toast; a null file means failure.
 */
package com.tallevel.voicechanger.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.VideoCreator;
import com.tallevel.voicechanger.dialogs.FileUtils;
import com.tallevel.voicechanger.dialogs.MediaScanner;

import java.io.File;
import java.util.Calendar;

class SaveVideoTask extends AsyncTask<Void, Void, File> {
    final SavedRecordingsActivity activity;
	private final Intent intent;

    SaveVideoTask(SavedRecordingsActivity activity, Intent intent) {
        super();
        this.activity = activity;
		this.intent = intent;
    }

    protected File saveVideo(Void... v) {
		File videoFile = null;
		
		try {	
			//Get current date
			Calendar c = Calendar.getInstance();
			// Calendar months are zero-based, hence +1: month index 2 prints as 03, and hour 14
			// with minute 5 prints as 14-05; two saves within the same minute get the same base
			// name.
			String formattedDate = String.format("%02d-%02d-%02d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
			
			//Get Video Name
			String videoName = "video-" + formattedDate + ".mp4";
			
			//Create video directory
			File destDir = new File(AppConfig.videoDir);
			// mkdirs returns false when the directory already exists, and its result is not needed
			// here.
			destDir.mkdirs();
			videoFile = FileUtils.getUniqueFile(AppConfig.videoDir, videoName);
			
			//Create the video
			String imagePath = intent.getStringExtra("extra.ImagePickerActivity.image");
			// Only the recording's name is passed; the cancel check lets the creator see this
			// task's cancellation.
			VideoCreator.create().createVideo(activity, imagePath, activity.currentRecording.getName(), false, videoFile.getAbsolutePath(), 320, new SaveVideoCancelCheck(this));
			
			// A cancelled run may leave a partial file, so it is deleted and null is returned.
			if (isCancelled()){
				videoFile.delete();
				videoFile = null;
			} else {
				//Add to gallery
				new MediaScanner(activity, videoFile);
			}
		} catch (Exception ex) {
			// Any failure deletes the partial file and yields null, which showResult turns into the
			// error toast.
			if (videoFile != null) videoFile.delete();
			videoFile = null;
		}
		
		return videoFile;
    }

    protected void showResult(File vf) {
    	activity.loadingDialog.dismiss();
		
    	if (vf != null){
			Toast.makeText(activity, activity.getString(R.string.video_added_to_gallery), Toast.LENGTH_SHORT).show();
			
			//Play video
			Intent intent = new Intent(activity, VideoActivity.class);
			intent.putExtra("extra.VideoActivity.VideoPath", vf.getAbsolutePath());
			// Request code 200 comes back to this activity when VideoActivity finishes.
			activity.startActivityForResult(intent, 200);
			
			activity.adsHelper.onVideoCreated(activity);
    	}else{
			Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_LONG).show();
    	}

    }

    @Override
    protected File doInBackground(Void... params) {
        return saveVideo(params);
    }

	@Override
	protected void onCancelled() {
		// A cancelled task skips onPostExecute, so only the dialog is dismissed and no toast is
		// shown.
		activity.loadingDialog.dismiss();
	}

	@Override
    protected void onPostExecute(File vf) {
    	showResult(vf);
    }
    
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Exposes the running task to the activity through loadTask.
		activity.loadTask = this;
		activity.loadingDialog.show();
	}    
}
