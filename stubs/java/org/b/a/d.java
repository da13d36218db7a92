package org.b.a;

/** Stand-in for the ffmpeg wrapper's callback: each output line, then the exit value. */
public interface d {
    void a(int exitValue);

    void a(String outputLine);
}
