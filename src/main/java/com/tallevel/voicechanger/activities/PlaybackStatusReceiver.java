/*
 * Listens for the playback service's status broadcasts. When the status is 0, it marks every saved
 * recording as not playing and refreshes the list; other actions and statuses are ignored.
 */
package com.tallevel.voicechanger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.NamedValue;

import java.util.List;

class PlaybackStatusReceiver extends BroadcastReceiver {
    final SavedRecordingsActivity activity;

    PlaybackStatusReceiver(SavedRecordingsActivity host) {
        activity = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.debugEnabled)
            Log.v("VOICE_CHANGER", "SaveRecordingsActivity -> mFMODServiceBroadcastReceiver -> onReceive");

        String action = intent.getAction();

        if ("broadcast.FMODService.status".equals(action)) {
            // A missing status extra defaults to 0, so a broadcast without it is handled like a
            // stop.
            int status = intent.getIntExtra("extra.FMODService.status", 0);

            // Playback stopped: clear the playing state of every row
            if (status == 0) {
                // The adapter's items are cast to a NamedValue list. The enabled flag cleared here
                // is the per-row playing mark that RecordingSelectListener sets.
                for (NamedValue nv: (List<NamedValue>) activity.adapter.items) {
                    nv.setEnabled(false);
                }

                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
