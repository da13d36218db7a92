package com.tallevel.voicechanger.activities;

import com.tallevel.voicechanger.ItemCallback;
import com.tallevel.voicechanger.ListItem;

/**
 * Plays the recording through the tapped effect.
 */
class EffectPlayCallback implements ItemCallback {
	final MainActivity activity;

	EffectPlayCallback(MainActivity host) {
		activity = host;
	}

	@Override
	public void onItemClick(ListItem item) {
		activity.playingItem = item;
		activity.startService(activity.fmodIntent("action.FMODService.play").putExtra("extra.FMODService.effect", item.getExtraRes()));
	}
}
