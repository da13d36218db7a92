package com.tallevel.voicechanger.activities;

import com.tallevel.voicechanger.ItemCallback;
import com.tallevel.voicechanger.ListItem;

/**
 * Stops the playback. A stopped playback broadcasts no status, so the rows are cleared here.
 */
class EffectStopCallback implements ItemCallback {
	final MainActivity activity;

	EffectStopCallback(MainActivity host) {
		activity = host;
	}

	@Override
	public void onItemClick(ListItem item) {
		activity.startService(activity.fmodIntent("action.FMODService.stop"));
		activity.showPlaying(false);
	}
}
