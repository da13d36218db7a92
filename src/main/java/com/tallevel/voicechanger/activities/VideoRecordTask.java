/*
 * Builds an MP4 from the activity's image and the voice MP3 in the background while a progress
 * dialog shows. The task stores itself as the activity's backgroundTask and hands the builder a
 * VideoCancelCheck. On success the video is passed to the media scanner and opened in
 * VideoActivity. A cancellation or any exception deletes the partial file and returns null.
 */
package com.tallevel.voicechanger.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.VideoCreator;
import com.tallevel.voicechanger.dialogs.FileUtils;
import com.tallevel.voicechanger.dialogs.MediaScanner;

import cn.qmob.specialeffectvoicemaster.R;

import java.io.File;
import java.util.Calendar;

class VideoRecordTask extends AsyncTask<Void, Void, File> {
	final FmodStatusReceiver host;

    VideoRecordTask(FmodStatusReceiver host) {
        this.host = host;
    }

    protected void showVideoResult(File outputVideoFile) {
        host.activity.progressDialog.dismiss();
        if (outputVideoFile != null) {
            Toast.makeText(host.activity, host.activity.getString(R.string.video_added_to_gallery), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(host.activity, VideoActivity.class);
            intent.putExtra("extra.VideoActivity.VideoPath", outputVideoFile.getAbsolutePath());
            // Request code 200 is the code under which the activity receives VideoActivity's
            // result.
            host.activity.startActivityForResult(intent, 200);

            host.activity.adsHelper.show(host.activity);
        } else {
            Toast.makeText(host.activity, host.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    protected File createVideo(Void... params) {
        File outputVideoFile = null;
        try {
            Calendar c = Calendar.getInstance();

            // Calendar months count from 0, hence the +1. %02d pads each field, so hour 9 and
            // minute 5 end the name in -09-05.mp4. Seconds are left out, so two videos made in the
            // same minute share a base name before getUniqueFile.
            String outputVideoFileName = "video-" + String.format("%02d-%02d-%02d-%02d-%02d",
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE)) + ".mp4";

            new File(AppConfig.videoDir).mkdirs();

            outputVideoFile = FileUtils.getUniqueFile(AppConfig.videoDir, outputVideoFileName);

            // The VideoCancelCheck gives the builder this task's cancelled state while the call is
            // running.
            VideoCreator.create().createVideo(host.activity, host.activity.imagePath, AppConfig.voiceMp3Path, true, outputVideoFile.getAbsolutePath(), 320, new VideoCancelCheck(this));

            // A cancel requested during creation discards the output, so no partial video is kept
            // or scanned.
            if (isCancelled()) {
                outputVideoFile.delete();
                outputVideoFile = null;
            } else {
                new MediaScanner(host.activity, outputVideoFile);
            }
        } catch (Exception e) {
            if (outputVideoFile != null) outputVideoFile.delete();
            outputVideoFile = null;
        }

        return outputVideoFile;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        host.activity.backgroundTask = this;
        host.activity.progressDialog.show();
    }

    @Override
    protected File doInBackground(Void... params) {
        return createVideo(params);
    }

    @Override
    protected void onPostExecute(File result) {
        showVideoResult(result);
    }

    /**
     * AsyncTask calls onCancelled instead of onPostExecute after a cancel, so only the dialog
     * closes and no toast or VideoActivity follows.
     */
    @Override
    protected void onCancelled() {
        host.activity.progressDialog.dismiss();
    }
}
