package org.fmod;

/**
 * Stand-in for FMOD's audio device: there is no sound device here, so it holds nothing.
 */
public class FMODAudioDevice {
    public FMODAudioDevice() {
    }

    /** Stops the device. */
    public void stop() {
    }
}
