package com.samsung.ui;

import android.os.Bundle;
import android.os.Handler;

import com.tallevel.voicechanger.activities.MainActivity;

public class FlashActivity extends MainActivity {
	Handler handler = new FlashHandler(this); 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		UnlockConfig.loadState(this);
		UnlockConfig.loadParams(this);
			
		// -1: state has not been queried yet
		if(UnlockConfig.state == -1) {
			new Thread(new LicenseCheckTask(this)).start();
		}
		else {
			handler.obtainMessage(0).sendToTarget();
		}

		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		RatingHelper.activity = this;
		new Handler().postDelayed(new DelayedPromptTask(this), 200);
	}
	
	
}
