/*
 * Dialog button handler that deletes the activity's current video in the background through
 * DeleteFileTask; the pressed button index is ignored.
 */
package com.tallevel.voicechanger.activities;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final VideoActivity activity;

    DeleteClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        (new DeleteFileTask(this)).execute();
    }
}
