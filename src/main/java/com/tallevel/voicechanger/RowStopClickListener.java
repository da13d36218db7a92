/*
 * Click handler for a row's stop button. It forwards its bound item to the adapter's stopListener,
 * which is read at click time, and does nothing while that listener is unset.
 */
package com.tallevel.voicechanger;

import android.view.View;

class RowStopClickListener implements View.OnClickListener {
    final RecordingsAdapter adapter;
    private final NamedValue item;


    RowStopClickListener(RecordingsAdapter recordingsAdapter, NamedValue namedValue) {
        this.adapter = recordingsAdapter;
        this.item = namedValue;
    }

    @Override
    public void onClick(View v) {
        if (adapter.stopListener != null) {
            adapter.stopListener.onRowAction(item);
        }
    }
}
