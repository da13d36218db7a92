/*
 * Ends an export started through the status receiver. It dismisses the activity's progress dialog,
 * puts pendingAction back to 0 and toasts the outcome. Zero is the same value VoiceExportTask sets
 * when its export finishes.
 */
package com.tallevel.voicechanger.activities;

import android.widget.Toast;

import com.tallevel.voicechanger.dialogs.ResultCallback;

import cn.qmob.specialeffectvoicemaster.R;

class ExportResultListener implements ResultCallback {
    final FmodStatusReceiver host;

    ExportResultListener(FmodStatusReceiver host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean success) {
        host.activity.progressDialog.dismiss();
        host.activity.pendingAction = 0;
        Toast.makeText(host.activity,  host.activity.getString(success ? R.string.completed_succefully : R.string.error), Toast.LENGTH_LONG).show();
    }
}
