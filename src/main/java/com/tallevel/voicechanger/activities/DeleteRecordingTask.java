/*
 * Deletes the recording chosen in the saved-recordings list on a background thread. On success it
 * drops the row from the adapter; on failure it shows an error toast.
 */
package com.tallevel.voicechanger.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tallevel.voicechanger.dialogs.MediaScanner;

import cn.qmob.specialeffectvoicemaster.R;

import java.io.File;

class DeleteRecordingTask extends AsyncTask<Void, Void, Boolean> {
    final DeleteConfirmClickListener listener;

    DeleteRecordingTask(DeleteConfirmClickListener listener) {
        this.listener = listener;
    }

    protected Boolean deleteFile(Void... params) {
        // The recording's name field holds its file path, and that path is what gets deleted.
        File f = new File(listener.activity.currentRecording.getName());
        boolean result = f.delete();
        // The scanner is created for the same file whether or not the delete succeeded.
        new MediaScanner(listener.activity, f);
        return result;
    }

    protected void onDeleted(Boolean result) {
        super.onPostExecute(result);

        // Only a successful delete removes the row, so a file still on disk keeps its entry in the
        // list.
        if (result) {
            listener.activity.adapter.items.remove(listener.activity.currentRecording);
            listener.activity.adapter.notifyDataSetChanged();
        }
        else {
            Toast.makeText(listener.activity, listener.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return deleteFile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDeleted(result);
    }
}
