/*
 * Tests the invitation and referral flow against the local server returned by
 * TestSupport.startServers(). The server's devices and invitations maps record what the app
 * posted. The tests cover registering a user before sharing an invite link, storing and sending an
 * install referrer once, unlocking extra recording time from a push, and ignoring server answers
 * whose result is not "ok".
 */
package com.tallevel.voicechanger.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.qmob.specialeffectvoicemaster.R;

import com.samsung.ui.FlashActivity;
import com.sun.net.httpserver.HttpServer;
import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.TestSupport;
import com.tallevel.voicechanger.VoiceChangerApplication;
import com.tallevel.voicechanger.dialogs.AesHelper;
import com.tallevel.voicechanger.jobs.AcceptInvitationJob;
import com.tallevel.voicechanger.jobs.RegisterServersJob;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    StandInServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServers();
        // Cleared so sizes and indices count only what this test posted.
        server.invitations.clear();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the app's invite dialog on the activity and confirms it.
     */
    void invite(FlashActivity activity) {
        VoiceChangerApplication.getInstance().showInviteDialog(activity);
        TestSupport.confirmLatestDialog();
    }

    @Test
    public void inviteWithoutAUserIdRegistersThenSharesTheLink() throws Exception {
        // The android_id is fixed so the device key the server stores can be computed below.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "android_id", "device-1");
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        invite(activity);
        // The first invite has no user id yet. It shows the connection error and registers in the
        // background; the wait below ends once a buid has been stored.
        assertEquals(activity.getString(R.string.error_connecting_server) + "\n\n" + activity.getString(R.string.try_again_later),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        TestSupport.waitFor(() -> !Preferences.getBuid(app).isEmpty());

        String buid = Preferences.getBuid(app);
        // The server keys devices by the encrypted android_id. The stored userId and gcmRegId must
        // match the saved preferences.
        String udid = AesHelper.encryptWithDefaultKey("device-1");
        assertEquals(buid, server.devices.get(udid).getString("userId"));
        assertEquals(Preferences.getGcmRegId(app), server.devices.get(udid).getString("gcmRegId"));

        // With a buid in place, inviting starts a chooser whose text ends with a link ending in
        // that buid.
        invite(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://app.example/" + buid));
    }

    @Test
    public void referrerBroadcastIsStoredAndSentOnce() throws Exception {
        // The INSTALL_REFERRER broadcast makes ServiceStartReceiver start
        // InstallReferrerIntentService. Robolectric only records started services, so
        // onHandleIntent is called by hand.
        new ServiceStartReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "42"));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(InstallReferrerIntentService.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(InstallReferrerIntentService.class).create().get().onHandleIntent(start);
        assertEquals("42", Preferences.getRbuid(app));
        TestSupport.waitFor(() -> Preferences.isRbuidStbs(app));
        // The referrer id reaches the server encrypted.
        assertEquals(AesHelper.encryptWithDefaultKey("42"), server.invitations.get(0).getString("referrerUserId"));

        // Once the sent flag is set, running AcceptInvitationJob again posts nothing, so there is
        // still one invitation.
        VoiceChangerApplication.getInstance().getJobManager().addJob(new AcceptInvitationJob());
        TestSupport.waitFor(() -> VoiceChangerApplication.getInstance().getJobManager().count() == 0);
        assertEquals(1, server.invitations.size());
    }

    @Test
    public void acceptedInvitationUnlocksTheExtraTimeOnceWithANotification() throws Exception {
        // A push carrying invitation-accepted is routed to GcmIntentService.
        new ServiceStartReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("invitation-accepted", "ok"));
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), push.getComponent().getClassName());

        GcmIntentService service = Robolectric.buildService(GcmIntentService.class).create().get();
        service.onHandleIntent(push);
        // The intent is handled twice, yet only one notification is shown.
        service.onHandleIntent(push);
        assertTrue(Preferences.isExtraSecondsEnabled(app));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        TextView record = (TextView) activity.findViewById(R.id.recordImageButton);
        record.performClick();
        // With extra time unlocked, recording is still running after 100 s and has stopped by 181
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals(activity.getString(R.string.stop), record.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
        assertEquals(activity.getString(R.string.record), record.getText().toString());
    }

    @Test
    public void anAnswerWithoutOkChangesNothing() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request gets a reply whose result is "fail", even though it carries a userId.
        failing.createContext("/", exchange -> {
            byte[] body = "{\"result\":\"fail\",\"userId\":\"9\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // Points the jobs at the failing server.
        AppConfig.apiBaseUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        Preferences.setRbuid(app, "7");
        // The jobs may throw on a failed answer. Exceptions are ignored because only the stored
        // preferences are checked.
        try {
            new RegisterServersJob().onRun();
        } catch (Exception expected) {
        }
        try {
            new AcceptInvitationJob().onRun();
        } catch (Exception expected) {
        }
        failing.stop(0);

        // Nothing is stored: the buid stays empty despite the "9" in the reply, and neither sent
        // flag is set.
        assertEquals("", Preferences.getBuid(app));
        assertEquals("", Preferences.getGcmRegStbs(app));
        assertFalse(Preferences.isRbuidStbs(app));
    }
}
