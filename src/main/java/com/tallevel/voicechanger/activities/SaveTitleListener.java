/*
 * Takes the title typed for a save and puts it on the prepared service intent as the MP3 title. It
 * then sets pendingAction to 3, shows the progress dialog and starts the service.
 */
package com.tallevel.voicechanger.activities;

import android.content.Intent;

import com.tallevel.voicechanger.dialogs.InputCallback;

class SaveTitleListener implements InputCallback {
    private final Intent intent;
    final MainActivity activity;

    SaveTitleListener(MainActivity host, Intent intent) {
        activity = host;
        this.intent = intent;
    }

    @Override
    public void onTextEntered(String text) {
        activity.pendingAction = 3;
        activity.progressDialog.show();
        intent.putExtra("extra.FMODService.mp3Title", text);
        activity.startService(intent);
    }
}
