package com.tallevel.voicechanger.jobs;

import android.content.Context;
import android.provider.Settings;

import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.VoiceChangerApplication;
import com.tallevel.voicechanger.api.ServerApi;
import com.tallevel.voicechanger.dialogs.AppPaths;
import com.d.a.a.d_2;
import com.d.a.a.l;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public class RegisterServersJob extends d_2 {

    public RegisterServersJob() {
        super(new l(1).a().b().a("RegisterWithServers"));
    }

    @Override
    public void a() {

    }

    @Override
    protected boolean a(Throwable throwable) {
        return true;
    }

    @Override
    protected void b() {

    }

    @Override
    public void c() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        //register the new gcm id with server
        Context context = VoiceChangerApplication.getInstance().getApplicationContext();
        String gcmIDRef = Preferences.getGcmRegId(context);
        int lastVersionRegistered = Preferences.getGcmRegAppVersion(context);
        int currentVersion = AppPaths.getAppVersion(context);

        // This only records the current app version. A version change alone does not force
        // re-registration, because the check below compares ids only.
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

        // Both values are stored only after registerDevice succeeds. A thrown exception leaves the
        // old id in place, so a later run registers again.
        Preferences.setGcmRegStbs(context, gcmIDRef);
        Preferences.setBuid(context, buid);
    }
}
