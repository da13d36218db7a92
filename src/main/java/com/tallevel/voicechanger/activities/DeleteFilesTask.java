/*
 * Deletes the current WAV recording and the voice MP3 off the UI thread. Afterwards it removes the
 * delete preference and shows a success toast.
 */
package com.tallevel.voicechanger.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tallevel.voicechanger.AppConfig;

import cn.qmob.specialeffectvoicemaster.R;

import java.io.File;

class DeleteFilesTask extends AsyncTask<Void, Void, Void> {
    final DeleteConfirmListener deleteListener;

    DeleteFilesTask(DeleteConfirmListener listener) {
        deleteListener = listener;
    }

    protected Void deleteFiles(Void... params) {
        // The boolean results of delete are not checked, so the UI step below runs even if either
        // file was already absent.
        new File(AppConfig.recordWavPath).delete();
        new File(AppConfig.voiceMp3Path).delete();

        return null;
    }

    protected void onDeleted(Void result) {
        super.onPostExecute(result);

        // This runs on the UI thread through onPostExecute. Removing the preference by its key
        // hides the delete option once the files are gone.
        deleteListener.host.activity.getPreferenceScreen().removePreference(deleteListener.host.activity.findPreference("deleteCurrentRecording"));
        Toast.makeText(deleteListener.host.activity, deleteListener.host.activity.getString(R.string.completed_succefully), Toast.LENGTH_LONG).show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return deleteFiles(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDeleted(result);
    }
}
