/*
 * Tests MainPreferenceActivity by clicking its preferences by key. click() performs the click and
 * idles the main looper, so posted dialogs and started activities are in place before assertions.
 * The tests cover the "deleteCurrentRecording" entry, which exists only while a recording does,
 * the download-folder picker, the feedback and recommend intents, and how the purchase listener
 * removes the "removeAds" entry.
 */
package com.tallevel.voicechanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.TestSupport;
import com.tallevel.voicechanger.widgets.FolderPickerDialog;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
    }

    /**
     * Each call builds a new activity. Which preferences exist is decided at build time, so the
     * tests reopen the activity after changing files.
     */
    MainPreferenceActivity open() {
        return Robolectric.buildActivity(MainPreferenceActivity.class).setup().get();
    }

    void click(MainPreferenceActivity activity, String key) {
        // performClick needs the preference screen as its parent.
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteCurrentRecordingIsOfferedWhileOneExistsAndDeletesIt() throws Exception {
        new File(AppConfig.recordWavPath).delete();
        // With no recorded WAV, the entry is not added at all.
        assertNull(open().findPreference("deleteCurrentRecording"));

        // Both the WAV and the MP3 are written so the test can check that the delete removes both.
        TestSupport.writeWav(AppConfig.recordWavPath, 16000, 0.1);
        TestSupport.writeWav(AppConfig.voiceMp3Path, 16000, 0.1);
        MainPreferenceActivity activity = open();
        click(activity, "deleteCurrentRecording");
        TestSupport.confirmLatestDialog();
        // The entry is removed once deletion finishes, which happens asynchronously, so the test
        // polls.
        TestSupport.waitFor(() -> activity.findPreference("deleteCurrentRecording") == null);

        assertFalse(new File(AppConfig.recordWavPath).exists());
        assertFalse(new File(AppConfig.voiceMp3Path).exists());
        assertEquals(activity.getString(R.string.completed_succefully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderPickerStoresTheChosenDownloadFolder() throws Exception {
        MainPreferenceActivity activity = open();
        // sub is created before the picker opens so its listing has two entries.
        File sub = new File(Preferences.getDownloadDir(activity), "sub");
        sub.mkdirs();

        click(activity, "downloads");
        FolderPickerDialog dialog = (FolderPickerDialog) ShadowDialog.getLatestDialog();
        ListView folders = (ListView) dialog.findViewById(R.id.folders);
        // Entry 0 leads up to the parent and entry 1 is sub, as the clicks below show: 1 selects
        // sub, 0 moves back to sub's parent.
        assertEquals(2, folders.getAdapter().getCount());
        dialog.onItemClick(folders, null, 1, 1);
        assertEquals(sub.getPath(), dialog.getSelectedPath());
        dialog.onItemClick(folders, null, 0, 0);
        assertEquals(sub.getParent(), dialog.getSelectedPath());
        // Re-entering sub before OK makes sub the path that gets stored.
        dialog.onItemClick(folders, null, 1, 1);

        // OK closes the dialog and stores the selected path as the download folder.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(sub.getPath(), Preferences.getDownloadDir(activity));
    }

    @Test
    public void feedbackAndRecommendStartTheirIntents() throws Exception {
        MainPreferenceActivity activity = open();
        click(activity, "feedback");
        // Feedback opens a mailto intent.
        assertEquals("mailto:feedback@mail.example", shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity, "recommend");
        // Without the extra-seconds flag, recommend shows a dialog whose positive button is
        // send_invitation.
        assertEquals(activity.getString(R.string.send_invitation),
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        Preferences.setExtraSecondsFlag(activity, true);
        click(activity, "recommend");
        // With the flag set, recommend goes straight to a share chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void removeAdsEndsUnpaidUnlessAPurchaseSucceeds() throws Exception {
        MainPreferenceActivity activity = open();
        click(activity, "removeAds");
        // A click alone changes nothing: the ads flag stays false and the entry remains.
        assertFalse(Preferences.getAdsFlag(activity));
        assertNotNull(activity.findPreference("removeAds"));

        // The listener is called directly with objects built from the remove-ads SKU and payload
        // strings. Afterwards the ads flag is set and the entry is gone.
        activity.purchaseListener.a(new com.a.a.a.a.h(true), new com.a.a.a.a.i(
                activity.getString(R.string.iab_sku_remove_ads), activity.getString(R.string.iab_payload_remove_ads)));
        assertTrue(Preferences.getAdsFlag(activity));
        assertNull(activity.findPreference("removeAds"));
    }
}
