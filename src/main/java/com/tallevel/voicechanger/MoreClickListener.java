/*
 * Handles a row's more button. While UnlockCounter.getCount() is zero or less, it passes the item
 * to the adapter's onMoreListener if one is set; otherwise it calls
 * RatingHelper.showDialogIfNeeded instead.
 */
package com.tallevel.voicechanger;

import android.view.View;

import com.samsung.ui.RatingHelper;
import com.samsung.ui.UnlockCounter;

class MoreClickListener implements View.OnClickListener {

	final EffectListAdapter adapter;

	private final ListItem item;
	
	MoreClickListener(EffectListAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if (UnlockCounter.getCount() <= 0) {
			if (adapter.onMoreListener != null) {
				adapter.onMoreListener.onItemClick(item);
			}
		}
		else {
			RatingHelper.showDialogIfNeeded();
		}
	}

}
