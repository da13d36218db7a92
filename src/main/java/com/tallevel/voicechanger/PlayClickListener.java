/*
 * Handles a row's play button the same way MoreClickListener handles the more button. The item
 * reaches onPlayListener only while UnlockCounter.getCount() is zero or less; otherwise
 * RatingHelper.showDialogIfNeeded runs and no playback is requested.
 */
package com.tallevel.voicechanger;

import android.view.View;

import com.samsung.ui.RatingHelper;
import com.samsung.ui.UnlockCounter;

class PlayClickListener implements View.OnClickListener {
	
	final EffectListAdapter adapter;

	private final ListItem item;
	
	PlayClickListener(EffectListAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
        int unlockCount = UnlockCounter.getCount();
		
		if (unlockCount <= 0) {			
			if (adapter.onPlayListener != null) {
				adapter.onPlayListener.onItemClick(item);
			}
		}
		else {
			RatingHelper.showDialogIfNeeded();
		}
	}

}
