/*
 * Exercises the saved-recordings screen under Robolectric against a folder that is emptied before
 * each test and set as the "downloads" preference. Each test writes MP3s with mp3() and opens the
 * activity with open(), which returns only after the loading dialog has closed and the list is
 * filled. Tests then drive rows through the adapter's listeners and onContextMenuAction, and
 * answer dialogs through confirm(). Assertions check adapter rows, started services and
 * activities, toasts and the files left on disk.
 */
package com.tallevel.voicechanger.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.NamedValue;
import com.tallevel.voicechanger.TestSupport;
import com.tallevel.voicechanger.dialogs.FileUtils;
import com.tallevel.voicechanger.dialogs.Prefs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedRecordingsTest {
    /**
     * The folder the activity lists. It is recreated empty for every test, so files from an
     * earlier test never show up as rows.
     */
    File dir;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        dir = new File(AppConfig.voiceChangerDir, "saved");
        // Deleting and then recreating the folder makes every test start from an empty folder that
        // exists.
        FileUtils.deleteRecursively(dir);
        dir.mkdirs();
        // This preference is what makes the activity list dir. The first test later points it at a
        // plain file to reach the empty view.
        Prefs.putString2(RuntimeEnvironment.getApplication(), "downloads", dir.getPath());
    }

    /**
     * Writes a 0.3 s MP3 into dir. A non-null title later comes back as the row's value. With a
     * null title the file stays as TestSupport wrote it, and the listing test relies on such a
     * file showing the no-title placeholder.
     */
    File mp3(String name, String title) throws Exception {
        File mp3 = new File(dir, name);
        TestSupport.writeMp3(mp3, 0.3);
        if (title != null) {
            org.c.a.d.d audio = new org.c.a.e.f().a(mp3);
            org.c.a.d.c tag = audio.a();
            tag.d(title);
            new org.c.a.e.f().a(mp3, audio, tag);
        }
        return mp3;
    }

    /**
     * Runs the full create/start/resume sequence through setup(). It then polls until the loading
     * dialog closes, because only then is the list complete; assertions made earlier could see an
     * empty adapter.
     */
    SavedRecordingsActivity open(Intent intent) throws Exception {
        SavedRecordingsActivity activity = Robolectric.buildActivity(SavedRecordingsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !activity.loadingDialog.isShowing());
        return activity;
    }

    /**
     * Each row's name holds the file path and its value holds the shown title, as the first test
     * checks.
     */
    NamedValue row(SavedRecordingsActivity activity, int position) {
        return (NamedValue) activity.adapter.getItem(position);
    }

    /**
     * With null it only confirms. This is used for delete, where nothing is typed. With text it
     * first fills the EditText that is the latest alert's view.
     */
    void confirm(String text) {
        if (text != null) {
            ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        }
        TestSupport.confirmLatestDialog();
    }

    @Test
    public void listsTheMp3sNewestNameFirstWithTheirTitlesOrTheEmptyView() throws Exception {
        SavedRecordingsActivity empty = open(new Intent());
        assertEquals(View.VISIBLE, empty.noRecordingsView.getVisibility());

        // Two MP3s and one text file go in. Only the MP3s may become rows, so the count below is
        // 2, not 3.
        mp3("voice-a.mp3", "First");
        mp3("voice-b.mp3", null);
        new File(dir, "notes.txt").createNewFile();
        SavedRecordingsActivity activity = open(new Intent());

        assertEquals(2, activity.adapter.getCount());
        // voice-b comes before voice-a because names are listed in descending order.
        assertEquals("voice-b.mp3", new File(row(activity, 0).getName()).getName());
        // An untitled file shows the no_title string wrapped as "-- " + text + " --".
        assertEquals("-- " + activity.getString(R.string.no_title) + " --", row(activity, 0).getValue());
        assertEquals("First", row(activity, 1).getValue());
        assertEquals(View.GONE, activity.noRecordingsView.getVisibility());

        // Pointing the preference at a regular file instead of a folder gives the empty view, with
        // no rows and no crash.
        File notAFolder = new File(dir, "notes.txt");
        Prefs.putString2(RuntimeEnvironment.getApplication(), "downloads", notAFolder.getPath());
        assertEquals(View.VISIBLE, open(new Intent()).noRecordingsView.getVisibility());
    }

    @Test
    public void playAndStopGoToTheServiceAndRowsFollowTheStatus() throws Exception {
        File file = mp3("voice-a.mp3", "A");
        SavedRecordingsActivity activity = open(new Intent());

        activity.adapter.playListener.onRowAction(row(activity, 0));
        // The play listener starts FMODService with the play_file action and the row's path rather
        // than playing in the activity.
        Intent play = shadowOf(activity).getNextStartedService();
        assertEquals("action.FMODService.play_file", play.getAction());
        assertEquals(file.getPath(), play.getStringExtra("extra.FMODService.filePath"));
        // The row stays enabled until a status broadcast arrives.
        assertTrue(row(activity, 0).isEnabled());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("broadcast.FMODService.status").putExtra("extra.FMODService.status", 0));
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the row
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // After status 0 the row is disabled.
        assertFalse(row(activity, 0).isEnabled());

        activity.adapter.stopListener.onRowAction(row(activity, 0));
        assertEquals("action.FMODService.stop", shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void renameRewritesTheTagAndDeleteRemovesTheFileAndRow() throws Exception {
        File file = mp3("voice-a.mp3", "Old");
        SavedRecordingsActivity activity = open(new Intent());
        // The "more" listener opens a dialog and, as the later menu calls show, makes that row the
        // current one.
        activity.adapter.moreListener.onRowAction(row(activity, 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Menu actions are called directly with a null view; the handler acts on the current
        // recording.
        activity.onContextMenuAction(new RoboMenuItem(R.id.renameMenu), null);
        confirm("New title");
        // Rename completes asynchronously, so the test polls the row. Reading the file again
        // afterwards proves the new title was written into the file and not only into the row.
        TestSupport.waitFor(() -> "New title".equals(row(activity, 0).getValue()));
        assertEquals("New title", new org.c.a.e.f().a(file).a().c());

        // With the file removed beforehand, delete fails. The failure shows the error toast and
        // keeps the row, so the count stays 1.
        file.delete();
        activity.onContextMenuAction(new RoboMenuItem(R.id.deleteMenu), null);
        confirm(null);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.adapter.getCount());

        // Recreating the same file name lets the second delete succeed, which removes both the row
        // and the file.
        mp3("voice-a.mp3", "Again");
        activity.onContextMenuAction(new RoboMenuItem(R.id.deleteMenu), null);
        confirm(null);
        TestSupport.waitFor(() -> activity.adapter.getCount() == 0);
        assertFalse(file.exists());
    }

    @Test
    public void ringtoneShareAndVideoMenus() throws Exception {
        File file = mp3("voice-a.mp3", "A");
        SavedRecordingsActivity activity = open(new Intent());
        // The current recording is set directly rather than through the "more" dialog.
        activity.currentRecording = row(activity, 0);

        activity.onContextMenuAction(new RoboMenuItem(R.id.ringtoneMenu), null);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.completed_succefully), ShadowToast.getTextOfLatestToast());
        // Success is shown by the toast and by a default ringtone URI now being set.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) != null);

        activity.onContextMenuAction(new RoboMenuItem(R.id.notificationMenu), null);
        // The first toast is still the latest, so the wait is on the count reaching 2 rather than
        // on the toast text.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        try (InputStream sound = activity.getContentResolver().openInputStream(
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION))) {
            // The notification sound must resolve to exactly the MP3's bytes.
            assertArrayEquals(Files.readAllBytes(file.toPath()), sound.readAllBytes());
        }

        activity.onContextMenuAction(new RoboMenuItem(R.id.shareMenu), null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file://" + file.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        activity.onContextMenuAction(new RoboMenuItem(R.id.createVideoMenu), null);
        // Video creation begins by starting ImagePickerActivity for a result.
        assertEquals(ImagePickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void shownForResultReturnsTheChosenFile() throws Exception {
        File file = mp3("voice-a.mp3", "A");
        // With the ShownForResult extra, the "more" action returns the file to the caller instead
        // of opening the menu dialog.
        SavedRecordingsActivity activity = open(new Intent().putExtra("extra.SavedRecordingsActivity.ShownForResult", true));

        activity.adapter.moreListener.onRowAction(row(activity, 0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("file://" + file.getPath(), shadowOf(activity).getResultIntent().getDataString());
    }
}
