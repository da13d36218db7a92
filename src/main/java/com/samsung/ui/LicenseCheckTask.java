package com.samsung.ui;

import cn.qmob.specialeffectvoicemaster.R;

import java.util.Random;

class LicenseCheckTask implements Runnable {	
	final FlashActivity activity;	
		
	LicenseCheckTask(FlashActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void run() {
		UnlockConfig.state = UnlockConfig.queryState(
			UnlockConfig.getDeviceId(activity),
			activity.getPackageName(),
			activity.getString(R.string.app_name),
			UnlockConfig.getVersionName(activity),	
			UnlockConfig.getChannel());
		
		Random r = new Random();
		int rand = r.nextInt(100);
		
		// in about 20% of cases switch state 1 to state 3
		if(UnlockConfig.state==1 && rand<20) {
			UnlockConfig.state = 3;
		}
		
		UnlockConfig.saveState(activity);
		
		activity.handler.obtainMessage(0).sendToTarget();	
	}
}
