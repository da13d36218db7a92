package com.tallevel.voicechanger.jobs;

import android.content.Context;
import android.provider.Settings;

import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.VoiceChangerApplication;
import com.tallevel.voicechanger.api.ServerApi;
import com.d.a.a.d_2;
import com.d.a.a.l;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public class AcceptInvitationJob extends d_2 {

    public AcceptInvitationJob() {
        super(new l(1).a().b().a("AcceptInvitationJob"));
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

    /**
     * Sends the stored rbuid together with ANDROID_ID at most once. It returns early when there is
     * no rbuid or it is already flagged as sent.
     */
    @Override
    public void c() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Context context = VoiceChangerApplication.getInstance().getApplicationContext();
        String rbuid = Preferences.getRbuid(context);
        boolean stbs = Preferences.isRbuidStbs(context);

        if (rbuid == null || rbuid.isEmpty() || stbs){
            return;
        }

        ServerApi.acceptInvitation(
                rbuid, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
        );

        // Set only after acceptInvitation returns without throwing. On a failure the flag stays
        // unset, so a later run retries.
        Preferences.setRbuidStbs(context, true);
    }
}
