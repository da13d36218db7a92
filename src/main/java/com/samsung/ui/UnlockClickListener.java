package com.samsung.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.offerwall.OfferManager;

final class UnlockClickListener implements DialogInterface.OnClickListener {
	final Context context;
	
	UnlockClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		OfferManager.showOffers(context);
	}
}
