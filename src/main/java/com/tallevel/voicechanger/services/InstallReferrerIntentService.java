/*
 * Receives the install referrer on a worker thread, saves it through Preferences.setRbuid and
 * queues an AcceptInvitationJob through the application's job manager.
 */
package com.tallevel.voicechanger.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.VoiceChangerApplication;
import com.tallevel.voicechanger.jobs.AcceptInvitationJob;

public class InstallReferrerIntentService extends IntentService {
    public InstallReferrerIntentService() {
        super("InstallReferrerService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        String referrer = intent.getStringExtra("referrer");

        // With no referrer extra, nothing is saved and no job is queued.
        if (referrer != null) {

            if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER", "Install referrer: " + referrer);

            // The referrer is stored before the job is queued, so the job can read it from
            // preferences.
            Preferences.setRbuid(this, referrer);
            VoiceChangerApplication.getInstance().getJobManager().addJob(new AcceptInvitationJob());
        }
    }
}
