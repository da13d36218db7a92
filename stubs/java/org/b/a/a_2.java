package org.b.a;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Stand-in for the ffmpeg wrapper: it hands the work on to the ffprobe and ffmpeg programs (Debian
 * package ffmpeg) on its own thread.
 */
public class a_2 {
    private final File tempDir;

    public a_2(Context context, File tempDir) {
        this.tempDir = tempDir;
    }

    /**
     * Makes an MP4 of a still image and a sound at one frame a second. The image is shown
     * plusSeconds beyond the sound (a margin, so the picture never ends before the voice) and the
     * video ends with the sound, so it lasts as long as the sound.
     */
    public void a(final d callback, final String image, final String sound, final String video, final int plusSeconds) {
        tempDir.mkdirs();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int exitValue;
                try {
                    Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                            "-of", "csv=p=0", sound).start();
                    String seconds = new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine();
                    probe.waitFor();
                    Process process = new ProcessBuilder("ffmpeg", "-y", "-nostdin", "-xerror",
                            "-loop", "1", "-framerate", "1", "-t", String.valueOf(Double.parseDouble(seconds) + plusSeconds),
                            "-i", image, "-i", sound, "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2,format=yuv420p", "-t", seconds,
                            "-r", "1", "-c:v", "libx264", "-tune", "stillimage", "-preset", "ultrafast", "-c:a", "aac", video)
                            .directory(tempDir)
                            .redirectErrorStream(true)
                            .start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line; (line = reader.readLine()) != null; ) {
                        callback.a(line);
                    }
                    exitValue = process.waitFor();
                } catch (Exception e) {
                    callback.a(String.valueOf(e));
                    exitValue = -1;
                }
                callback.a(exitValue);
            }
        }).start();
    }
}
