package com.samsung.ui;

import android.content.DialogInterface;

class CancelCommentListener implements DialogInterface.OnClickListener {
	final RateClickListener parent;
	
	CancelCommentListener(RateClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
		RatingHelper.openMarketRating(parent.context);
	}
}
