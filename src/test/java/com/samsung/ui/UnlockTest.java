/*
 * Robolectric tests of the unlock flow in FlashActivity against StandInServer. The first launch
 * queries the server and saves the state, and a later launch restores it without another query. An
 * unreachable server leaves the app locked, and locked taps show a prompt whose title depends on
 * the state. Per the tests, -1 means no answer yet, 0 is unlocked and values above 0 are locked.
 * The last test rates the app three times: the market page opens on every rating, and the third
 * rating unlocks.
 */
package com.samsung.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * Kept so that tests can read unlockQueries, the number of unlock requests the server has
     * received.
     */
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Resets static state and points the app at the server before each test, because
        // UnlockConfig and RatingHelper keep their values from earlier tests.
        server = TestSupport.startServers();
    }

    FlashActivity launch() throws Exception {
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // The unlock check finishes asynchronously. Waiting until the state leaves -1 means launch
        // returns only after the server has answered or failed.
        TestSupport.waitFor(() -> UnlockConfig.state != -1);
        return activity;
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the click posted, such as the next dialog or an
        // activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksTheServerAndASecondStartReadsTheSavedState() throws Exception {
        // The server is shared by all tests, so its count is checked as an increase of one from
        // this starting value.
        int asked = server.unlockQueries;
        launch();
        assertEquals(asked + 1, server.unlockQueries);
        assertTrue(UnlockConfig.state == 1 || UnlockConfig.state == 3);

        int saved = UnlockConfig.state;
        // Clearing the in-memory state forces the second launch to restore it. The unchanged query
        // count then shows it came from the saved state rather than from a new request.
        UnlockConfig.state = -1;
        launch();
        assertEquals(saved, UnlockConfig.state);
        assertEquals(asked + 1, server.unlockQueries);
    }

    @Test
    public void unreachableServerLeavesItLocked() throws Exception {
        // No server answers at this address, so the check fails. A counter above zero shows the
        // app stays locked.
        UnlockConfig.serverUrl = "http://127.0.0.1:1/unlock";
        launch();
        assertTrue(UnlockCounter.getCount() > 0);
    }

    @Test
    public void lockedTapsShowThePromptOfTheStatesMode() throws Exception {
        FlashActivity activity = launch();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.effectListView);
        View row = list.getAdapter().getView(0, null, list);

        // Changing the state after launch selects which prompt the next tap shows, with no further
        // server call.
        UnlockConfig.state = 1;
        row.findViewById(R.id.playImageButton).performClick();
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下应用，解锁高级功能", shadowOf(unlock).getTitle());

        UnlockConfig.state = 3;
        row.findViewById(R.id.moreImageButton).performClick();
        assertEquals("发好评，解锁高级功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Only the newest prompt is showing, and a locked tap starts no activity.
        assertTrue(!unlock.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapsStayBlockedUntilTheServerHasAnswered() throws Exception {
        FlashActivity activity = launch();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.effectListView);
        View row = list.getAdapter().getView(0, null, list);
        // Drains the services started during launch, so the null check below sees only what the
        // taps start.
        while (shadowOf(activity).getNextStartedService() != null) {
        }

        // With no answer yet, taps do nothing at all: they start no service and show no prompt.
        UnlockConfig.state = -1;
        row.findViewById(R.id.playImageButton).performClick();
        row.findViewById(R.id.moreImageButton).performClick();
        assertNull(shadowOf(activity).getNextStartedService());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the state is 0, the same play button starts the play service.
        UnlockConfig.state = 0;
        row.findViewById(R.id.playImageButton).performClick();
        assertEquals("action.FMODService.play", shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void theOffersScreenHasNoPointsSoItStaysLocked() throws Exception {
        // The check fails against an unreachable address, then state 1 is set and saved so that it
        // holds across the pause and resume below.
        UnlockConfig.serverUrl = "http://127.0.0.1:1/unlock";
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).setup();
        TestSupport.waitFor(() -> UnlockConfig.state != -1);
        UnlockConfig.state = 1;
        UnlockConfig.saveState(controller.get());

        AlertDialog unlock = RatingHelper.createUnlockDialog(controller.get());
        unlock.show();
        // The unlock prompt's positive button opens SimpleActivity.
        click(unlock, DialogInterface.BUTTON_POSITIVE);
        Intent offers = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SimpleActivity.class.getName(), offers.getComponent().getClassName());

        // After returning to the activity and waiting 300 ms, the state is still 1, because the
        // offers screen awards nothing.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, UnlockConfig.state);
    }

    @Test
    public void ratingOpensTheMarketEachTimeAndUnlocksOnTheThird() throws Exception {
        FlashActivity activity = launch();
        // Each round confirms the rate prompt, picks the first row of the list dialog that
        // follows, and expects the market page for this package to open.
        for (int i = 1; i <= 3; i++) {
            AlertDialog rate = RatingHelper.createRateDialog(activity);
            rate.show();
            click(rate, DialogInterface.BUTTON_POSITIVE);
            AlertDialog comments = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(comments).clickOnItem(0);
            shadowOf(Looper.getMainLooper()).idle();

            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
            // The app stays locked after ratings one and two and is unlocked after the third.
            assertEquals(i < 3, UnlockConfig.state > 0);
        }
        assertEquals(0, UnlockCounter.getCount());
    }
}
