package com.tallevel.voicechanger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.dialogs.RingtoneSetter;

/**
 * Follows FMODService's status: 1 marks the played effect's row, 0 clears it and runs the action
 * that waited for the saved effect.
 */
class FmodStatusReceiver extends BroadcastReceiver {
	final MainActivity activity;

	FmodStatusReceiver(MainActivity host) {
		activity = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int status = intent.getIntExtra("extra.FMODService.status", 0);

		activity.showPlaying(status == 1);

		if (status != 0) {
			return;
		}

		int action = activity.pendingAction;
		activity.pendingAction = 0;
		String appName = activity.getString(R.string.app_name);

		switch (action) {
			case 1:
				RingtoneSetter.setAsRingtone(activity, AppConfig.voiceMp3Path, "voice_changer_r.mp3", appName, appName, new ExportResultListener(this));
				break;
			case 2:
				RingtoneSetter.setAsNotificationSound(activity, AppConfig.voiceMp3Path, "voice_changer_n.mp3", appName, appName, new ExportResultNotifier(this));
				break;
			case 3:
				new VoiceExportTask(this).execute();
				break;
			case 4:
				new VideoRecordTask(this).execute();
				break;
		}
	}
}
