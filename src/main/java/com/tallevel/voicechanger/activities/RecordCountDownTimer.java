/*
 * Drives the recording countdown. Each tick updates the elapsed-seconds text and the progress bar,
 * and finishing calls the record button's click handler as if the user had pressed it.
 */
package com.tallevel.voicechanger.activities;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.tallevel.voicechanger.AppConfig;

class RecordCountDownTimer extends CountDownTimer {
    final MainActivity activity;
    protected long totalMillis;

    public RecordCountDownTimer(MainActivity host, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        activity = host;
        totalMillis = millisInFuture;
    }

    @Override
    public void onFinish() {
        if (AppConfig.debugEnabled)
            Log.v("VOICE_CHANGER", "MainActivity -> RecordCountDownTimer -> onFinish");

        // Finishing reuses the record button's own handler, so the end of the countdown follows
        // the same path as a manual press.
        activity.recordImageButton_Click(activity.recordImageButton);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long millisElapsed = totalMillis - millisUntilFinished;

        // Example: with totalMillis 90000 and 60400 ms left, 29600 ms have elapsed. That rounds to
        // 30 seconds, and progress is (int)(0.3289 * 100) = 32.
        int seconds = Math.round(millisElapsed / 1000F);
        activity.updateTimeText(seconds);

        int progress = (int) ((millisElapsed / (float) totalMillis) * 100);
        activity.recordingProgressBar.setProgress(progress);

        // The exact 90000 ms check limits this to the 90-second recording length; any other length
        // never shows the increase layout.
        if (AppConfig.isFree && (totalMillis == 90 * 1000) && seconds >= 45 && activity.recordingState == 1) {
            activity.increaseRecordingLayout.setVisibility(View.VISIBLE);
        }
    }
}
