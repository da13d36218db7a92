/*
 * Carries the outcome of background work back to the caller as a single success flag.
 */
package com.tallevel.voicechanger.dialogs;

public interface ResultCallback {
    void onResult(boolean success);
}
