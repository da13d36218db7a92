package com.samsung.ui;

class DelayedPromptTask implements Runnable {
	final FlashActivity activity;
	
	DelayedPromptTask(FlashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(UnlockConfig.getPromptMode()>0) 
			RatingHelper.requestUnlock(activity);		
	}
}
