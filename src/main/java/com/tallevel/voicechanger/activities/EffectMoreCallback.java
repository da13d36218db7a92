package com.tallevel.voicechanger.activities;

import com.tallevel.voicechanger.ItemCallback;
import com.tallevel.voicechanger.ListItem;

/**
 * Opens the effect's menu: save as MP3, ringtone, notification sound, video.
 */
class EffectMoreCallback implements ItemCallback {
	final MainActivity activity;

	EffectMoreCallback(MainActivity host) {
		activity = host;
	}

	@Override
	public void onItemClick(ListItem item) {
		activity.menuItem = item;
		activity.effectMenu.show();
	}
}
