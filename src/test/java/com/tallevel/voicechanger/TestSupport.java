package com.tallevel.voicechanger;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import com.samsung.ui.UnlockTestAccess;

import com.tallevel.voicechanger.dialogs.WavUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandInServer;

/** Starts the stand-in servers, points the app's settings at them, and waits for background work. */
public class TestSupport {
    public static StandInServer server;

    /**
     * Also drops what earlier tests left in static state: the broadcast manager with their
     * activities' receivers, and the unlock prompt.
     */
    public static StandInServer startServers() throws Exception {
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
        return server;
    }

    /** Writes a 16-bit mono WAV of a 440 Hz tone. */
    public static File writeWav(String path, int rate, double seconds) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        int count = (int) (rate * seconds);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        WavUtils.writeWavHeader(out, (short) 1, rate, 16, (short) 16, count * 2);
        for (int i = 0; i < count; i++) {
            out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate))));
        }
        out.close();
        return file;
    }

    /** Writes an MP3 of a 16 kHz tone with the app's encoder; returns the count of MP3 bytes. */
    public static int writeMp3(File mp3, double seconds) throws Exception {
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
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
