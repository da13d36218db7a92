/*
 * Handles a row's extra action. If the list was opened to return a pick, it hands back the file in
 * a send intent and closes. Otherwise it remembers the row as the current recording and opens the
 * context menu.
 */
package com.tallevel.voicechanger.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tallevel.voicechanger.NamedValue;
import com.tallevel.voicechanger.RowActionListener;

class RecordingMoreListener implements RowActionListener {
    final SavedRecordingsActivity activity;

    RecordingMoreListener(SavedRecordingsActivity host) {
        activity = host;
    }

    @Override
    public void onRowAction(NamedValue item) {
        if (activity.showForResult) {
            Intent data = new Intent(Intent.ACTION_SEND, Uri.parse("file://" + item.getName()));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            // The context menu's later actions, such as delete and rename, act on this stored row.
            activity.currentRecording = item;

            activity.contextMenu.show();
        }
    }
}
