/*
 * Drives FMODService by calling onStartCommand directly with action intents. Every status
 * broadcast is recorded into statuses in the order it arrives. setUp deletes the last saved MP3
 * and writes a 1 s, 22050 Hz WAV as the recording. Each test treats status 0 as the end of the
 * work it started, with a status 1 arriving first. The saved MP3's length is estimated from its
 * size with lengthMs.
 */
package com.tallevel.voicechanger.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.mpatric.mp3agic.Mp3File;
import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.TestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMODServiceTest {
    /**
     * Filled by the receiver registered in setUp. -1 marks a status broadcast that had no status
     * extra.
     */
    final List<Integer> statuses = new ArrayList<Integer>();
    FMODService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        // The old MP3 is removed so the file checked by a test is always the one that test
        // produced.
        new File(AppConfig.voiceMp3Path).delete();
        TestSupport.writeWav(AppConfig.recordWavPath, 22050, 1.0);
        Context context = RuntimeEnvironment.getApplication();
        // The receiver is registered before the service is created, so no early status is missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                statuses.add(intent.getIntExtra("extra.FMODService.status", -1));
            }
        }, new IntentFilter("broadcast.FMODService.status"));
        service = Robolectric.buildService(FMODService.class).create().get();
    }

    void start(Intent intent) {
        // Calls onStartCommand directly with flags 0 and startId 1 instead of going through
        // startService.
        service.onStartCommand(intent, 0, 1);
    }

    /** Milliseconds of audio, from the file's size at the encoder's 64 kbit/s. */
    static long lengthMs(String path) {
        // For example, 24,000 bytes × 8 / 64 = 3000 ms. Integer division drops any fraction.
        return new File(path).length() * 8 / 64;
    }

    Intent intent(String action, int effect) {
        return new Intent(action).putExtra("extra.FMODService.effect", effect);
    }

    @Test
    public void saveAsAudioEncodesATaggedMp3OfTheRecordingPlusTheEffectsPadding() throws Exception {
        start(intent("action.FMODService.saveAsAudio", 1200).putExtra("extra.FMODService.mp3Title", "My voice"));
        TestSupport.waitFor(() -> statuses.contains(0));

        Mp3File mp3 = new Mp3File(AppConfig.voiceMp3Path);
        // one second recorded, two of padding for the reverb (effectToChannelCount)
        assertEquals(3000, lengthMs(AppConfig.voiceMp3Path), 150);
        assertEquals("My voice", mp3.getId3v2Tag().getTitle());
        // The intermediate WAV files are gone once saving ends.
        assertFalse(new File(AppConfig.voiceWavPath).exists());
        assertFalse(new File(AppConfig.record2WavPath).exists());
        // Status 1 comes before the final 0.
        assertEquals(1, (int) statuses.get(0));
    }

    @Test
    public void saveWithoutTitleTagsTheHomeUrl() throws Exception {
        start(intent("action.FMODService.saveAsAudio", 100));
        TestSupport.waitFor(() -> statuses.contains(0));

        Mp3File mp3 = new Mp3File(AppConfig.voiceMp3Path);
        // Effect 100 adds no padding, so the MP3 is as long as the 1 s recording, within 150 ms.
        assertEquals(1000, lengthMs(AppConfig.voiceMp3Path), 150);
        // With no title extra, the tag holds homeUrl.
        assertEquals(AppConfig.homeUrl, mp3.getId3v2Tag().getTitle());
    }

    @Test
    public void playBroadcastsPlayingThenStoppedAtTheSoundsEnd() throws Exception {
        start(intent("action.FMODService.play", 400));
        // isPlaying turns true and status 1 is sent first. Status 0 follows when the 400-effect
        // sound runs out, with no stop call.
        TestSupport.waitFor(() -> service.isPlaying());
        assertEquals(1, (int) statuses.get(0));

        TestSupport.waitFor(() -> statuses.contains(0));
        assertFalse(service.isPlaying());
    }

    @Test
    public void playFileThenReloadsTheRecording() throws Exception {
        File mp3 = new File(AppConfig.tempDir, "saved.mp3");
        // writeMp3 returns a positive count when it wrote the file.
        assertTrue(TestSupport.writeMp3(mp3, 0.5) > 0);

        start(new Intent("action.FMODService.play_file").putExtra("extra.FMODService.filePath", mp3.getPath()));
        TestSupport.waitFor(() -> statuses.contains(0));

        assertEquals(1, (int) statuses.get(0));
        // After the saved file has played, sampleRate is back to the recording's 22050 Hz, so the
        // recording was loaded again.
        assertEquals(22050, service.sampleRate);
    }

    @Test
    public void stopEndsAPlayback() throws Exception {
        // A 10 s recording keeps playback running long enough for the stop to interrupt it.
        TestSupport.writeWav(AppConfig.recordWavPath, 22050, 10);
        start(intent("action.FMODService.play", 100));
        TestSupport.waitFor(() -> service.isPlaying());

        start(new Intent("action.FMODService.stop"));
        // Stop takes effect within onStartCommand, so isPlaying is false with no waiting.
        assertFalse(service.isPlaying());
    }
}
