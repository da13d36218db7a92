/*
 * Plays a saved recording by sending a play_file intent with its path to the playback service. It
 * then marks that row alone as playing.
 */
package com.tallevel.voicechanger.activities;

import android.content.Intent;

import com.tallevel.voicechanger.NamedValue;
import com.tallevel.voicechanger.RowActionListener;
import com.tallevel.voicechanger.services.FMODService;

import java.util.List;

class RecordingSelectListener implements RowActionListener {
    final SavedRecordingsActivity activity;

    RecordingSelectListener(SavedRecordingsActivity host) {
        activity = host;
    }

    @Override
    public void onRowAction(NamedValue item) {
        Intent intent = new Intent(activity, FMODService.class);
        intent.setAction("action.FMODService.play_file");
        intent.putExtra("extra.FMODService.filePath", item.getName());
        activity.startService(intent);

        // Clearing every row before setting the chosen one keeps at most one row marked. For
        // example, picking row 3 while row 1 plays leaves only row 3 set.
        for (NamedValue nv: (List<NamedValue>) activity.adapter.items) {
            nv.setEnabled(false);
        }
        item.setEnabled(true);

        activity.adapter.notifyDataSetChanged();
    }
}
