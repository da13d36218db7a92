/*
 * Shared setup for the Robolectric tests. startServers resets static state, creates StandInServer
 * the first time and then reuses it, points the app's URLs at it, mounts external storage and
 * registers a media provider. The other helpers write WAV and MP3 audio, confirm the newest
 * dialog, and pump the main looper until a condition holds. Tests call startServers before they
 * build an activity, so the activity reads the new URLs.
 */
package com.tallevel.voicechanger;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.samsung.ui.UnlockTestAccess;

import com.tallevel.voicechanger.dialogs.WavUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandInServer;

/**
 * Starts the stand-in servers and the device's media store, points the app's settings at them, and
 * waits for background work.
 */
public class TestSupport {
    /**
     * Static, so every test class shares one server, and counters on it build up across tests.
     */
    public static StandInServer server;

    /**
     * Also drops what earlier tests left in static state: the broadcast manager with their
     * activities' receivers, and the unlock prompt.
     */
    public static StandInServer startServers() throws Exception {
        // Clearing the singleton by reflection makes the next getInstance build a new manager.
        // Receivers registered by earlier tests' activities then no longer get later broadcasts.
        java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        UnlockTestAccess.reset();
        if (server == null) {
            server = new StandInServer();
        }
        AppConfig.apiBaseUrl = server.url();
        UnlockTestAccess.pointAt(server.url() + "unlock");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaStoreProvider under the media authority, so the media store URIs the app
        // uses resolve to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return server;
    }

    /** The device's media store: each inserted row gets a new id and a file of its own for its sound. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Counts the inserts so far, so the first row gets id 1.
         */
        int rows;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The first insert returns the given URI with 1 appended, the second with 2, and so
            // on. Values are not stored.
            return Uri.withAppendedPath(uri, String.valueOf(++rows));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The file is named after the row id in the cache folder. Writing through
            // openOutputStream and later reading through openInputStream on the same URI therefore
            // reach the same bytes.
            File file = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Writes a 16-bit mono WAV of a 440 Hz tone. */
    public static File writeWav(String path, int rate, double seconds) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // Worked example: rate 16000 and 1 s give 16000 samples, so the data size passed below is
        // 32000 bytes, two per sample.
        int count = (int) (rate * seconds);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        WavUtils.writeWavHeader(out, (short) 1, rate, 16, (short) 16, count * 2);
        for (int i = 0; i < count; i++) {
            // DataOutputStream writes big-endian, but WAV samples are little-endian, so each short
            // is byte-swapped. An amplitude of 8000 stays well inside the 16-bit range.
            out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate))));
        }
        out.close();
        return file;
    }

    /** Writes an MP3 of a 16 kHz tone with the app's encoder; returns the count of MP3 bytes. */
    public static int writeMp3(File mp3, double seconds) throws Exception {
        // The source WAV is written into AppConfig.tempDir at a 16000 sample rate, and the encoder
        // reads it from there.
        File wav = writeWav(new File(AppConfig.tempDir, "tone.wav").getPath(), 16000, seconds);
        return LameMp3Encoder.getInstance().encode(wav.getPath(), 22, mp3.getPath(), 16000);
    }

    /** Presses the positive button of the newest alert dialog and runs what it posts. */
    public static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, because background threads run in real time and are not
        // driven by the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs posted UI work, and the sleep gives background threads time to progress
            // between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs anything posted by the work that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
