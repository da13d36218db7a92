/*
 * When the user confirms the delete-current-recording dialog, this starts a background task that
 * removes the recording files. The task reaches the activity through host.
 */
package com.tallevel.voicechanger.activities;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteRecordingClickListener host;

    DeleteConfirmListener(DeleteRecordingClickListener listener) {
        host = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DeleteFilesTask(this).execute();
    }
}
