/*
 * Media controller that ties the activity's overlay and screen-on flag to its own visibility.
 * Showing it hides the overlay and keeps the screen on. Hiding it shows the overlay again and lets
 * the screen turn off.
 */
package com.tallevel.voicechanger.activities;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;

class VideoController extends MediaController {
    final VideoActivity activity;

    VideoController(VideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void hide() {
        super.hide();
        activity.overlayView.setVisibility(View.VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void show(int timeout) {
        // MediaController.show() without arguments delegates to show(int), so both ways of showing
        // update the overlay and flag.
        super.show(timeout);
        activity.overlayView.setVisibility(View.GONE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
