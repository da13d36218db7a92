/*
 * Touch listener that consumes every touch event by returning true, so the view it is attached to
 * never handles touches itself.
 */
package com.tallevel.voicechanger.activities;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final VideoActivity activity;

    TouchBlocker(VideoActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
