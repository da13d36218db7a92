/*
 * Reports an export result handed back through the status receiver. It dismisses the progress
 * dialog, resets the activity's pendingAction to 0 and shows a long completed or error toast.
 */
package com.tallevel.voicechanger.activities;

import android.widget.Toast;

import com.tallevel.voicechanger.dialogs.ResultCallback;

import cn.qmob.specialeffectvoicemaster.R;

class ExportResultNotifier implements ResultCallback {
    final FmodStatusReceiver host;

    ExportResultNotifier(FmodStatusReceiver host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean success) {
        host.activity.progressDialog.dismiss();
        host.activity.pendingAction = 0;
        Toast.makeText(host.activity, host.activity.getString(success ? R.string.completed_succefully : R.string.error), Toast.LENGTH_LONG).show();
    }
}
