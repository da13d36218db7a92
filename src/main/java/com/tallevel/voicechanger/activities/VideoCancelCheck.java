/*
 * Lets the video builder ask whether its VideoRecordTask has been cancelled by forwarding to the
 * task's isCancelled.
 */
package com.tallevel.voicechanger.activities;

import com.tallevel.voicechanger.CancelCheck;

class VideoCancelCheck implements CancelCheck {
    final VideoRecordTask task;

    VideoCancelCheck(VideoRecordTask host) {
        task = host;
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled();
    }
}
