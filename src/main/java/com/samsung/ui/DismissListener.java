package com.samsung.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {				
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
