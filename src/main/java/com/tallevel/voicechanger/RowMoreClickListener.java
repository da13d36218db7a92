/*
 * Click handler for a row's more button. It forwards its bound item to the adapter's moreListener,
 * which is read at click time, and does nothing while that listener is unset.
 */
package com.tallevel.voicechanger;

import android.view.View;

class RowMoreClickListener implements View.OnClickListener {
    final RecordingsAdapter adapter;
    private final NamedValue item;


    RowMoreClickListener(RecordingsAdapter recordingsAdapter, NamedValue namedValue) {
        this.adapter = recordingsAdapter;
        this.item = namedValue;
    }

    @Override
    public void onClick(View v) {
        if (adapter.moreListener != null) {
            adapter.moreListener.onRowAction(item);
        }
    }
}
