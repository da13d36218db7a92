/*
 * Deletes the activity's current video off the UI thread, then closes the activity. doInBackground
 * pauses playback if it is running, deletes the file at videoPath and hands that file to
 * MediaScanner. onPostExecute then finishes the activity on the UI thread.
 */
package com.tallevel.voicechanger.activities;

import android.os.AsyncTask;

import com.tallevel.voicechanger.dialogs.MediaScanner;

import java.io.File;

class DeleteFileTask extends AsyncTask<Void, Void, Void> {
    final DeleteClickListener clickListener;

    DeleteFileTask(DeleteClickListener clickListener) {
        super();

        this.clickListener = clickListener;
    }

    protected Void deleteFile(Void... v) {
        if (clickListener.activity.videoPlayer.isPlaying()) {
            clickListener.activity.videoPlayer.pause();
        }
        File f = new File(clickListener.activity.videoPath);
        f.delete();
        new MediaScanner(this.clickListener.activity, f);
        return null;
    }

    protected void onDeleted(Void v) {
        this.clickListener.activity.finish();
    }

    @Override
    protected Void doInBackground(Void... v) {
        return deleteFile(v);
    }

    @Override
    protected void onPostExecute(Void v) {
        onDeleted(v);
    }
}
