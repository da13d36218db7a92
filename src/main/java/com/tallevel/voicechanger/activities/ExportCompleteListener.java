/*
 * Shows a long toast saying completed or error when an export reports back. It changes no activity
 * state: the progress dialog and pending action are left as they are.
 */
package com.tallevel.voicechanger.activities;

import android.widget.Toast;

import com.tallevel.voicechanger.dialogs.ResultCallback;

import cn.qmob.specialeffectvoicemaster.R;

class ExportCompleteListener implements ResultCallback {
    final SavedRecordingsActivity activity;

    ExportCompleteListener(SavedRecordingsActivity host) {
        activity = host;
    }

    @Override
    public void onResult(boolean success) {
        Toast.makeText(activity, activity.getString(success ? R.string.completed_succefully : R.string.error), Toast.LENGTH_LONG).show();
    }
}
