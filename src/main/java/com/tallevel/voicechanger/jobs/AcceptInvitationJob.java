/*
 * Persistent job-queue job that reports an accepted invitation to the server once for each stored
 * rbuid. onRun reads the rbuid and its sent flag from Preferences. It skips when there is no id or
 * the id was already sent, calls ServerApi.acceptInvitation with the device's ANDROID_ID, and only
 * then marks the id as sent.
 */
package com.tallevel.voicechanger.jobs;

import android.content.Context;
import android.provider.Settings;

import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.VoiceChangerApplication;
import com.tallevel.voicechanger.api.ServerApi;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public class AcceptInvitationJob extends Job {

    public AcceptInvitationJob() {
        // Priority 1; the job waits for network, survives restarts, and jobs in the same group run
        // one at a time.
        super(new Params(1).requireNetwork().persist().groupBy("AcceptInvitationJob"));
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning true asks the queue to run the job again after any throwable.
        return true;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public void onRun() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Context context = VoiceChangerApplication.getInstance().getApplicationContext();
        String rbuid = Preferences.getRbuid(context);
        boolean stbs = Preferences.isRbuidStbs(context);

        if (rbuid == null || rbuid.isEmpty() || stbs){
            return;
        }

        ServerApi.acceptInvitation(
                rbuid, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
        );

        // Set only after the server call returns, so a thrown error leaves the flag false and the
        // retried run sends again.
        Preferences.setRbuidStbs(context, true);
    }
}
