/*
 * Runs when the invite dialog's send button is tapped and the storage check passes. It reads the
 * stored buid from Preferences and hands it to the application for sharing. Without a buid it
 * shows a connection error and queues a RegisterServersJob on the application's job manager, so a
 * later tap may find a buid.
 */
package com.tallevel.voicechanger;

import android.app.Activity;
import android.content.DialogInterface;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.dialogs.AppPaths;
import com.tallevel.voicechanger.dialogs.DialogUtils;
import com.tallevel.voicechanger.jobs.RegisterServersJob;

/**
 * The invite dialog's send button. It shares the app once a buid is stored.
 */
class SendInvitationClickListener implements DialogInterface.OnClickListener {
    final VoiceChangerApplication application;
    private final Activity activity;

    SendInvitationClickListener(VoiceChangerApplication voiceChangerApplication, Activity activity) {
        this.application = voiceChangerApplication;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When ensureStorage returns false, nothing else happens: there is neither sharing nor an
        // error dialog.
        if (AppPaths.ensureStorage(this.activity, true)) {
            String buid = Preferences.getBuid(this.activity);

            // A null buid and an empty buid are handled the same way.
            if (buid != null && !buid.isEmpty()) {
                this.application.shareApp(this.activity, buid);
            } else {
                DialogUtils.createAlertDialog(this.activity, null,
                        application.getString(R.string.error_connecting_server)
                                + "\n\n" + application.getString(R.string.try_again_later))
                        .show();
                VoiceChangerApplication.getInstance().getJobManager().addJob(new RegisterServersJob());
            }
        }
    }
}
