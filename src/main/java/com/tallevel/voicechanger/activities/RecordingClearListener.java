/*
 * Stops the playback service, clears the playing mark on every row and refreshes the list,
 * matching what the status receiver does when playback reports 0.
 */
package com.tallevel.voicechanger.activities;

import com.tallevel.voicechanger.NamedValue;
import com.tallevel.voicechanger.RowActionListener;

import java.util.List;

class RecordingClearListener implements RowActionListener {
    final SavedRecordingsActivity activity;

    RecordingClearListener(SavedRecordingsActivity host) {
        activity = host;
    }

    @Override
    public void onRowAction(NamedValue item) {
        activity.stopFmodService();

        for (NamedValue nv: (List<NamedValue>) activity.adapter.items) {
            nv.setEnabled(false);
        }

        activity.adapter.notifyDataSetChanged();
    }
}
