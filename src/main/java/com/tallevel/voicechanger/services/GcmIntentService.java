/*
 * Handles incoming push messages on an IntentService worker thread. When a message reports an
 * accepted invitation, it records the reward flag and notifies the user once.
 */
package com.tallevel.voicechanger.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.notifications.InvitationAcceptedNotification;

public class GcmIntentService extends IntentService {
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER", "GCM message received. Type: gcm, extras: "  + intent.getExtras().toString());

        // The branch runs only when the "invitation-accepted" extra equals "ok".
        if ("gcm".equals("gcm")
                &&
            "ok".equals(intent.getStringExtra("invitation-accepted"))) {
            if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER", "Invitation accepted!");
            // Setting the flag before notifying means repeated messages show no further
            // notification while the flag stays set or extra seconds are already enabled.
            if (!Preferences.getExtraSecondsFlag(this) && !Preferences.isExtraSecondsEnabled(this)) {
                Preferences.setExtraSecondsFlag(this, true);
                new InvitationAcceptedNotification(this).show();
            }
        }
    }
}
