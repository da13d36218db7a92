/*
 * When playback finishes, seeks the activity's video player back to position 100 and hides the
 * activity's media controller.
 */
package com.tallevel.voicechanger.activities;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoActivity activity;

    CompletionListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoPlayer.seekTo(100);
        activity.mediaController.hide();
    }
}
