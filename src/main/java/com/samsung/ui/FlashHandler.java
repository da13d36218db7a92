package com.samsung.ui;

import android.os.Handler;
import android.os.Message;

class FlashHandler extends Handler {
	final FlashActivity activity;
	
	FlashHandler(FlashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if(UnlockConfig.state>0)
					RatingHelper.handleUnlock(activity);
				break;
			case 1:
				RatingHelper.showDialog(activity);
				break;
		}
	}	
}
