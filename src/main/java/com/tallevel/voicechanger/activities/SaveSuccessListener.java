/*
 * Shows a long completed or error toast once a save reports back. Like ExportCompleteListener, it
 * leaves the progress dialog and the pending action alone.
 */
package com.tallevel.voicechanger.activities;

import android.widget.Toast;

import com.tallevel.voicechanger.dialogs.ResultCallback;

import cn.qmob.specialeffectvoicemaster.R;

class SaveSuccessListener implements ResultCallback {
    final SavedRecordingsActivity activity;

    SaveSuccessListener(SavedRecordingsActivity host) {
        activity = host;
    }

    @Override
    public void onResult(boolean success) {
        Toast.makeText(activity, activity.getString(success ? R.string.completed_succefully : R.string.error), Toast.LENGTH_LONG).show();
    }
}
