/*
 * Makes sure the device has a push registration id, registers it with the server and stores the
 * server-issued buid. onRun obtains an id from PushRegistration when none is stored, and records
 * the current app version when it differs. It skips the server call when the id is empty or equals
 * the id last sent (GcmRegStbs). After registerDevice returns, it saves the sent id and the
 * returned buid.
 */
package com.tallevel.voicechanger.jobs;

import android.content.Context;
import android.provider.Settings;

import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.VoiceChangerApplication;
import com.tallevel.voicechanger.api.ServerApi;
import com.tallevel.voicechanger.dialogs.AppPaths;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

import stubs.push.PushRegistration;

public class RegisterServersJob extends Job {

    public RegisterServersJob() {
        super(new Params(1).requireNetwork().persist().groupBy("RegisterWithServers"));
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    public void onRun() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        //register the new gcm id with server
        Context context = VoiceChangerApplication.getInstance().getApplicationContext();
        String gcmIDRef = Preferences.getGcmRegId(context);
        // getGcmRegId must not return null here, since isEmpty is called on it directly.
        if (gcmIDRef.isEmpty()) {
            gcmIDRef = PushRegistration.register(context);
            Preferences.setGcmRegId(context, gcmIDRef);
        }
        int lastVersionRegistered = Preferences.getGcmRegAppVersion(context);
        int currentVersion = AppPaths.getAppVersion(context);

        // Only the stored version is updated; a version change alone never triggers a new server
        // call, because the check below compares ids only.
        if (gcmIDRef.isEmpty() || lastVersionRegistered != currentVersion) {
            //new gcm id or new version
            Preferences.setGcmRegAppVersion(
                    context,
                    AppPaths.getAppVersion(context)
            );
        }

        //check gcm id before register
        if (gcmIDRef.isEmpty() || gcmIDRef.equals(Preferences.getGcmRegStbs(context))) {
            return;
        }

        //register with server
        String buid = ServerApi.registerDevice(
                gcmIDRef,
                AppPaths.getAppVersion(context),
                Preferences.getBuid(context),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                Locale.getDefault() != null ? Locale.getDefault().toString() : ""
        );

        // Saved only after registerDevice returns, so a thrown error keeps the old values and the
        // retried run registers again.
        Preferences.setGcmRegStbs(context, gcmIDRef);
        Preferences.setBuid(context, buid);
    }
}
