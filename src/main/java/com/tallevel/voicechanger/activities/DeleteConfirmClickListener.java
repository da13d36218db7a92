/*
 * When the user confirms the delete dialog, this stops the playback service and then deletes the
 * activity's current recording in a background task.
 */
package com.tallevel.voicechanger.activities;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final SavedRecordingsActivity activity;

    DeleteConfirmClickListener(SavedRecordingsActivity host) {
        activity = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.stopFmodService();
        new DeleteRecordingTask(this).execute();
    }
}
