/*
 * Takes the text typed into the rename dialog and starts a background task that applies it as the
 * current recording's new name.
 */
package com.tallevel.voicechanger.activities;

import com.tallevel.voicechanger.dialogs.InputCallback;

class RenameListener implements InputCallback {
    final SavedRecordingsActivity activity;

    RenameListener(SavedRecordingsActivity host) {
        activity = host;
    }

    @Override
    public void onTextEntered(String text) {
        new RenameRecordingTask(this, text).execute();
    }
}
