package org.b.a;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Stand-in for the ffmpeg wrapper: it hands the work on to the ffmpeg program (Debian package
 * ffmpeg) on its own thread.
 */
public class a_2 {
    private final File tempDir;

    public a_2(Context context, File tempDir) {
        this.tempDir = tempDir;
    }

    /**
     * Makes an MP4 of a still image and a sound, plusSeconds longer than the sound (silence at the
     * end), at one frame a second.
     */
    public void a(final d callback, String image, String sound, String video, int plusSeconds) {
        tempDir.mkdirs();
        final ProcessBuilder builder = new ProcessBuilder("ffmpeg", "-y", "-nostdin", "-xerror",
                "-loop", "1", "-framerate", "1", "-i", image, "-i", sound,
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2,format=yuv420p", "-af", "apad=pad_dur=" + plusSeconds,
                "-shortest", "-fflags", "+shortest", "-max_interleave_delta", "100M", "-r", "1",
                "-c:v", "libx264", "-tune", "stillimage", "-preset", "ultrafast", "-c:a", "aac", video)
                .directory(tempDir)
                .redirectErrorStream(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                int exitValue;
                try {
                    Process process = builder.start();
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
