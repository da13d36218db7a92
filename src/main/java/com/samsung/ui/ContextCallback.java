package com.samsung.ui;

import android.content.Context;

import com.offerwall.PointsListener;

final class ContextCallback implements PointsListener {
	final Context context;
	
	ContextCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onError(String dismissRequest) {
	}

	@Override
	public void onPoints(String username, long minutes) {
		RatingHelper.startTimedUnlock(context, minutes);
	}
}
