package com.tallevel.voicechanger.activities;

import com.tallevel.voicechanger.ItemCallback;
import com.tallevel.voicechanger.ListItem;

/**
 * Stops the playback; the row follows the service's status broadcast.
 */
class EffectStopCallback implements ItemCallback {
	final MainActivity activity;

	EffectStopCallback(MainActivity host) {
		activity = host;
	}

	@Override
	public void onItemClick(ListItem item) {
		activity.startService(activity.fmodIntent("action.FMODService.stop"));
	}
}
