/*
 * Passes a row's item to the adapter's onStopListener when the stop button is clicked, with no
 * unlock-count check; it does nothing if no listener is set.
 */
package com.tallevel.voicechanger;

import android.view.View;

class StopClickListener implements View.OnClickListener {

	final EffectListAdapter adapter;

	private final ListItem item;
	
	StopClickListener(EffectListAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.onStopListener != null) {
			adapter.onStopListener.onItemClick(item);
		}
	}

}
