/*
 * Click handler for a row's play button. It forwards its bound item to the adapter's playListener,
 * which is read at click time, and does nothing while that listener is unset.
 */
package com.tallevel.voicechanger;

import android.view.View;

class RowPlayClickListener implements View.OnClickListener {
    final RecordingsAdapter adapter;
    private final NamedValue item;


    RowPlayClickListener(RecordingsAdapter recordingsAdapter, NamedValue namedValue) {
        this.adapter = recordingsAdapter;
        this.item = namedValue;
    }

    @Override
    public void onClick(View v) {
        if (adapter.playListener != null) {
            adapter.playListener.onRowAction(item);
        }
    }
}
