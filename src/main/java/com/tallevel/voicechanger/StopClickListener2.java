package com.tallevel.voicechanger;

import android.view.View;

/**
 * Sends stop clicks for its bound item to the adapter's stopListener, read at click time. A null
 * listener is ignored.
 */
class StopClickListener2 implements View.OnClickListener {
    final RecordingsAdapter adapter;
    private final NamedValue item;


    StopClickListener2(RecordingsAdapter recordingsAdapter, NamedValue namedValue) {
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
