package com.samsung.ui;

import com.offerwall.AwardListener;

final class EmptyCallback implements AwardListener {
	@Override
	public void onAwarded(long millis) {
	}

	@Override
	public void onError(String link) {
	}
}
