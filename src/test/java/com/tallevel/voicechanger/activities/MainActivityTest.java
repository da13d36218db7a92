/*
 * Robolectric tests of FlashActivity, the main screen. They cover the state after launch,
 * recording up to its time limit, effect buttons and context menu actions, and status broadcasts
 * that run a pending action. They also cover moving the old data folder, the options menu and a
 * locked tap. Each test starts the servers and writes a one-second WAV to the record path before
 * launch. Services the activity starts are read from Robolectric's started-service queue, which
 * the helpers drain.
 */
package com.tallevel.voicechanger.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import cn.qmob.specialeffectvoicemaster.R;

import com.samsung.ui.FlashActivity;
import com.samsung.ui.UnlockTestAccess;
import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.ListItem;
import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.TestSupport;
import com.tallevel.voicechanger.VoiceChangerApplication;
import com.tallevel.voicechanger.dialogs.Prefs;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    FlashActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        // Written before launch so that a recording already exists when the activity starts.
        TestSupport.writeWav(AppConfig.recordWavPath, 16000, 1);
        activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        TestSupport.waitFor(() -> UnlockTestAccess.state() != -1);
    }

    @After
    public void tearDown() {
        // The audio source is global to Robolectric, so clearing it keeps the recording test's
        // source out of later tests.
        ShadowAudioRecord.clearSource();
    }

    Intent nextService() {
        return shadowOf(activity).getNextStartedService();
    }

    /**
     * Drains the whole queue and returns its newest intent, or null when nothing was started.
     * Tests also call it just to empty the queue.
     */
    Intent lastService() {
        Intent last = null;
        for (Intent next; (next = nextService()) != null; ) {
            last = next;
        }
        return last;
    }

    ListItem effect(int index) {
        return (ListItem) activity.adapter.getItem(index);
    }

    @Test
    public void launchShowsRecordButtonAndEffectsAndRunsUnlockCheck() throws Exception {
        assertNotNull(VoiceChangerApplication.getInstance().getJobManager());
        assertEquals(View.VISIBLE, activity.recordImageButton.getVisibility());
        assertEquals(View.VISIBLE, activity.effectListView.getVisibility());
        assertEquals(29, activity.effectListView.getAdapter().getCount());
        assertEquals(3000, effect(28).getExtraRes());
        assertNotEquals(0, UnlockTestAccess.state());
        assertEquals(AppConfig.audioDir, Preferences.getDownloadDir(activity));
        // The last service request made during launch asks the service to broadcast its status.
        assertEquals("action.FMODService.broadcastStatus", lastService().getAction());
    }

    @Test
    public void recordingShowsTheMoreTimePanelAtHalfTimeAndStopsAtTheLimit() throws Exception {
        // Deleted first, so the WAV checked below can only come from this recording.
        new File(AppConfig.recordWavPath).delete();
        // Fills every buffer with alternating 0x10 and 0x20 bytes, so each little-endian sample
        // reads back as 0x2010.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i < sizeInBytes; i++) {
                    audioData[offsetInBytes + i] = (byte) (i % 2 == 0 ? 0x10 : 0x20);
                }
                return sizeInBytes;
            }
        });

        activity.recordImageButton.performClick();
        assertEquals(1, activity.recordingState);
        // Starting to record also stops playback in the service.
        assertEquals("action.FMODService.stop", lastService().getAction());

        // At 30 s the timer reads 0:30 and the more-time panel is still hidden. By 46 s it is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("0:30", activity.timeTextView.getText().toString());
        assertEquals(View.GONE, activity.increaseRecordingLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, activity.increaseRecordingLayout.getVisibility());

        // After 46 s more, 92 s in all, recording has stopped by itself: the panel is hidden and
        // the new recording is loaded into the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals(0, activity.recordingState);
        assertEquals(View.GONE, activity.increaseRecordingLayout.getVisibility());
        assertEquals("action.FMODService.loadOriginSound", lastService().getAction());

        RandomAccessFile wav = new RandomAccessFile(AppConfig.recordWavPath, "r");
        byte[] header = new byte[44];
        wav.readFully(header);
        assertEquals("RIFF", new String(header, 0, 4));
        assertEquals("WAVE", new String(header, 8, 4));
        // The data size is the little-endian int at offset 40 of the 44-byte header. The file
        // length must equal the header plus the data.
        int dataSize = Integer.reverseBytes(java.nio.ByteBuffer.wrap(header, 40, 4).getInt());
        assertTrue(dataSize > 0);
        assertEquals(44 + dataSize, wav.length());
        assertEquals(0x2010, Short.reverseBytes(wav.readShort()));
        wav.close();
    }

    @Test
    public void effectButtonsAndMenuReachTheServiceWithTheirIntents() throws Exception {
        // Empties the queue, so nextService returns only what the calls below start.
        lastService();
        activity.adapter.onPlayListener.onItemClick(effect(3));
        Intent play = nextService();
        assertEquals("action.FMODService.play", play.getAction());
        // The play intent carries the row's effect value.
        assertEquals(400, play.getIntExtra("extra.FMODService.effect", 0));

        // Marked selected first, so the assertion shows that stop clears the selection.
        effect(3).setSelected(true);
        activity.adapter.onStopListener.onItemClick(effect(3));
        assertEquals("action.FMODService.stop", nextService().getAction());
        assertFalse(effect(3).isSelected());

        // More on row 1 makes that row the target of the menu actions that follow. The save intent
        // carries its effect value and the title typed into the dialog.
        activity.adapter.onMoreListener.onItemClick(effect(1));
        activity.onContextMenuAction(new RoboMenuItem(R.id.saveMenu), null);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Hello");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = nextService();
        assertEquals("action.FMODService.saveAsAudio", save.getAction());
        assertEquals(200, save.getIntExtra("extra.FMODService.effect", 0));
        assertEquals("Hello", save.getStringExtra("extra.FMODService.mp3Title"));
        // pendingAction records what runs once the service reports status 0: 3 follows a save, 1
        // follows a ringtone request, and 4 follows the image picker.
        assertEquals(3, activity.pendingAction);

        activity.onContextMenuAction(new RoboMenuItem(R.id.ringtoneMenu), null);
        assertEquals(1, activity.pendingAction);
        // The ringtone request carries no title extra.
        assertNull(nextService().getStringExtra("extra.FMODService.mp3Title"));

        activity.onContextMenuAction(new RoboMenuItem(R.id.createVideoMenu), null);
        // Create video first opens the image picker. Only the picker's result sets the image path
        // and sends the service request for the same row.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra.ImagePickerActivity.image", "/x.jpg"));
        assertEquals(4, activity.pendingAction);
        assertEquals("/x.jpg", activity.imagePath);
        assertEquals(200, nextService().getIntExtra("extra.FMODService.effect", 0));
    }

    /**
     * Sends the status broadcast through the local broadcast manager, then idles so the activity's
     * receiver runs.
     */
    void broadcastStatus(int status) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("broadcast.FMODService.status").putExtra("extra.FMODService.status", status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusBroadcastsMarkTheRowAndRunThePendingAction() throws Exception {
        activity.adapter.onPlayListener.onItemClick(effect(2));
        // Status 1 marks the played row as selected, and only that row.
        broadcastStatus(1);
        assertTrue(effect(2).isSelected());
        assertFalse(effect(1).isSelected());

        // The save moves this file into the download folder, under a name starting with voice-.
        TestSupport.writeWav(AppConfig.voiceMp3Path, 16000, 0.1);
        activity.pendingAction = 3;
        // Status 0 clears the selection and runs pending action 3, then resets pendingAction to 0.
        broadcastStatus(0);
        assertFalse(effect(2).isSelected());
        assertEquals(0, activity.pendingAction);
        TestSupport.waitFor(() -> activity.getString(R.string.completed_succefully).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(AppConfig.voiceMp3Path).exists());
        String[] saved = new File(Preferences.getDownloadDir(activity)).list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].startsWith("voice-"));

        TestSupport.writeWav(AppConfig.voiceMp3Path, 16000, 0.1);
        // Points the download setting at a path inside the saved file, which is not a folder. The
        // move then fails, an error toast shows, and the source file stays.
        Prefs.putString2(activity, "downloads", new File(Preferences.getDownloadDir(activity), saved[0] + "/x").getPath());
        activity.pendingAction = 3;
        broadcastStatus(0);
        TestSupport.waitFor(() -> activity.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(AppConfig.voiceMp3Path).exists());

        File voice = new File(AppConfig.voiceMp3Path);
        // A real MP3 this time. The default ringtone URI must lead to a row holding exactly these
        // bytes, read back through MediaStoreProvider.
        TestSupport.writeMp3(voice, 0.5);
        byte[] mp3 = Files.readAllBytes(voice.toPath());
        activity.pendingAction = 1;
        broadcastStatus(0);
        TestSupport.waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) != null);
        try (InputStream ringtone = activity.getContentResolver().openInputStream(
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE))) {
            assertArrayEquals(mp3, ringtone.readAllBytes());
        }
    }

    @Test
    public void oldDataFolderFilesMoveToTheTempFolderOnce() throws Exception {
        // Sets up files in the old data folder with no temp folder present, then launches a second
        // activity.
        com.tallevel.voicechanger.dialogs.FileUtils.deleteRecursively(new File(AppConfig.tempDir));
        assertTrue(new File(AppConfig.voiceChangerDir).exists());
        final File legacy = new File(AppConfig.appDataDir);
        byte[] wav = Files.readAllBytes(TestSupport.writeWav(new File(legacy, "record.wav").getPath(), 16000, 0.5).toPath());
        Files.write(new File(legacy, "notes.txt").toPath(), "notes".getBytes());

        final FlashActivity second = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // The move runs in the background. busy stays true until it has finished.
        TestSupport.waitFor(() -> !legacy.exists() && !second.busy);

        assertArrayEquals(wav, Files.readAllBytes(new File(AppConfig.recordWavPath).toPath()));
        assertEquals("notes", new String(Files.readAllBytes(new File(AppConfig.tempDir, "notes.txt").toPath())));
        assertEquals(View.VISIBLE, second.effectListView.getVisibility());

        // A third launch is not busy and leaves a file added to the old folder afterwards in
        // place, so the move ran only once.
        legacy.mkdirs();
        File later = Files.write(new File(legacy, "later.txt").toPath(), "later".getBytes()).toFile();
        FlashActivity third = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertFalse(third.busy);
        assertTrue(later.exists());
    }

    @Test
    public void menuOpensSavedRecordingsSettingsAndRating() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.savedRecordingsMenu);
        assertEquals(SavedRecordingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.settingsMenu);
        assertEquals(MainPreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.rateMenu);
        // The rate item first asks for confirmation; confirming opens AppConfig.homeUrl with a
        // view intent.
        TestSupport.confirmLatestDialog();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(AppConfig.homeUrl, rate.getDataString());
    }

    @Test
    public void aLockedTapIsBlockedAndShowsThePrompt() throws Exception {
        // Requires the server's answer to have left the app locked.
        assertTrue(UnlockTestAccess.state() > 0);
        lastService();
        View row = activity.adapter.getView(0, null, activity.effectListView);
        row.findViewById(R.id.playImageButton).performClick();
        row.findViewById(R.id.moreImageButton).performClick();

        // The locked taps start no service and leave the unlock prompt showing.
        assertNull(nextService());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
