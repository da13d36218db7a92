/*
 * Covers building MP4s from an MP3 and an image, the FlashActivity path that opens VideoActivity,
 * the image sources ImagePickerActivity accepts, and deletion in VideoActivity. setUp writes a 1 s
 * MP3 and uses ffmpeg to render a 1280x720 red JPEG, which is kept in memory. duration() asks
 * ffprobe for a file's length. Both tools must be on the PATH, and durations are compared with a 1
 * s tolerance.
 */
package com.tallevel.voicechanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import cn.qmob.specialeffectvoicemaster.R;

import com.samsung.ui.FlashActivity;
import com.sun.net.httpserver.HttpServer;
import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.NamedValue;
import com.tallevel.voicechanger.TestSupport;
import com.tallevel.voicechanger.VideoCreator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The 1 s MP3 used as audio, rewritten before each test.
     */
    File mp3;
    /**
     * The bytes of a 1280x720 JPEG, served to the picker from content and HTTP URIs.
     */
    byte[] jpeg;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        mp3 = new File(AppConfig.tempDir, "v.mp3");
        TestSupport.writeMp3(mp3, 1);
        File big = new File(AppConfig.tempDir, "big.jpg");
        // The lavfi color source produces one solid 1280x720 frame. The exit code is asserted, so
        // a missing or failing ffmpeg stops setUp early.
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=1280x720",
                "-frames:v", "1", big.getPath()).start();
        assertEquals(0, p.waitFor());
        jpeg = Files.readAllBytes(big.toPath());
    }

    /**
     * With csv=p=0, ffprobe prints only the number, so a line such as "1.5" parses to 1.5. If
     * ffprobe prints nothing, line is null and parseDouble throws a NullPointerException.
     */
    static double duration(File video) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath()).start();
        // The output line is read before waitFor, so the pipe is drained first.
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return Double.parseDouble(line);
    }

    @Test
    public void createVideoMakesAnMp4AndDeletesItWhenCancelled() throws Exception {
        File video = new File(AppConfig.tempDir, "a.mp4");
        // With false and a null last argument, the video matches the MP3's length and the MP3 is
        // kept.
        VideoCreator.create().createVideo(RuntimeEnvironment.getApplication(), null, mp3.getPath(), false, video.getPath(), 2, null);
        assertEquals(duration(mp3), duration(video), 1);
        assertTrue(mp3.exists());

        File cancelled = new File(AppConfig.tempDir, "b.mp4");
        // By the assertions that follow, this call with true and a callback removes the output and
        // also removes the source MP3.
        VideoCreator.create().createVideo(RuntimeEnvironment.getApplication(), null, mp3.getPath(), true, cancelled.getPath(), 2, () -> cancelled.exists());
        // The one-second pause gives the removal time to happen before the checks.
        Thread.sleep(1000);
        assertFalse(cancelled.exists());
        assertFalse(mp3.exists());
    }

    @Test
    public void videoOfAnEffectOpensInTheVideoScreenAndABadImageToastsAnError() throws Exception {
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // The activity takes its audio from voiceMp3Path and deletes it after making the video, as
        // the later check shows.
        Files.copy(mp3.toPath(), new File(AppConfig.voiceMp3Path).toPath());
        // An empty path is what the picker returns for the default image (see the last case of
        // pickerReturnsGalleryHttpCameraAndDefaultImages).
        activity.imagePath = "";
        activity.pendingAction = 4;
        // A status broadcast with no extras is what makes the activity carry out the pending
        // action.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("broadcast.FMODService.status"));
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        Intent player = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        File video = new File(player.getStringExtra("extra.VideoActivity.VideoPath"));
        // Videos from this path are written into videoDir.
        assertEquals(AppConfig.videoDir, video.getParent());
        assertEquals(duration(mp3), duration(video), 1);
        assertFalse(new File(AppConfig.voiceMp3Path).exists());

        File bad = new File(AppConfig.tempDir, "bad.jpg");
        // Text bytes under a .jpg name make the image step fail. That failure must surface as the
        // error toast rather than a VideoActivity.
        Files.write(bad.toPath(), "not an image".getBytes());
        Files.copy(mp3.toPath(), new File(AppConfig.voiceMp3Path).toPath());
        activity.imagePath = bad.getPath();
        activity.pendingAction = 4;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("broadcast.FMODService.status"));
        TestSupport.waitFor(() -> activity.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));

        SavedRecordingsActivity saved = Robolectric.buildActivity(SavedRecordingsActivity.class).setup().get();
        saved.currentRecording = new NamedValue(mp3.getPath(), "t");
        // The toast history is reset so the wait below cannot match the toast from the
        // FlashActivity run.
        ShadowToast.reset();
        new SaveVideoTask(saved, new Intent().putExtra("extra.ImagePickerActivity.image", bad.getPath())).execute();
        TestSupport.waitFor(() -> activity.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for the picker to finish, then returns the image path it put in its result.
     */
    String pick(ActivityController<ImagePickerActivity> controller) throws Exception {
        ImagePickerActivity picker = controller.get();
        TestSupport.waitFor(() -> picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("extra.ImagePickerActivity.image");
    }

    /**
     * Every picked image is saved to frameJpgPath. Only the bounds are decoded: the
     * 1280-pixel-wide source must come out 320 wide.
     */
    void assertFrameSaved(String path) {
        assertEquals(AppConfig.frameJpgPath, path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(320, bounds.outWidth);
    }

    @Test
    public void pickerReturnsGalleryHttpCameraAndDefaultImages() throws Exception {
        ActivityController<ImagePickerActivity> gallery = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        Uri content = Uri.parse("content://media/external/images/media/1");
        // The content URI is made to yield the JPEG bytes, as a gallery provider would.
        shadowOf(gallery.get().getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream(jpeg));
        // Gallery and HTTP images both arrive with request code 100 and the image URI as data.
        gallery.get().onActivityResult(100, Activity.RESULT_OK, new Intent().setData(content));
        assertFrameSaved(pick(gallery));

        // Port 0 picks a free port on loopback. The handler serves the JPEG for any path.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, jpeg.length);
            exchange.getResponseBody().write(jpeg);
            exchange.close();
        });
        http.start();
        // The saved frame is deleted before each source, so assertFrameSaved proves that this pick
        // wrote it.
        new File(AppConfig.frameJpgPath).delete();
        ActivityController<ImagePickerActivity> web = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        web.get().onActivityResult(100, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("http://127.0.0.1:" + http.getAddress().getPort() + "/photo.jpg")));
        assertFrameSaved(pick(web));
        http.stop(0);

        new File(AppConfig.frameJpgPath).delete();
        // For request code 200 with null data, the picker reads frameTmpPath and then deletes it,
        // as checked below.
        Files.write(new File(AppConfig.frameTmpPath).toPath(), jpeg);
        ActivityController<ImagePickerActivity> camera = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        camera.get().onActivityResult(200, Activity.RESULT_OK, null);
        assertFrameSaved(pick(camera));
        assertFalse(new File(AppConfig.frameTmpPath).exists());

        ActivityController<ImagePickerActivity> standard = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        standard.get().findViewById(R.id.defaultImageButton).performClick();
        // The default-image button returns an empty path.
        assertEquals("", pick(standard));
    }

    @Test
    public void deleteInTheVideoScreenRemovesTheFileAndCloses() throws Exception {
        File video = new File(AppConfig.tempDir, "c.mp4");
        // One byte is enough because only deletion is checked.
        Files.write(video.toPath(), new byte[] { 1 });
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("extra.VideoActivity.VideoPath", video.getPath())).setup().get();
        // The handler ignores the view, so null is passed. It asks for confirmation and finishes
        // once the file is gone.
        activity.deleteButton_Click(null);
        TestSupport.confirmLatestDialog();
        TestSupport.waitFor(() -> activity.isFinishing());
        assertFalse(video.exists());
    }

}
