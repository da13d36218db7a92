package com.samsung.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

class CopyCommentListener implements DialogInterface.OnClickListener {
	final RateClickListener parent;
	
	CopyCommentListener(RateClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {	
		ClipboardManager clipboard 	= (ClipboardManager) parent.context.getSystemService(Context.CLIPBOARD_SERVICE);  
		clipboard.setText(RatingHelper.comments[which]);
		
		Toast.makeText(parent.context, "文本已复制到剪贴板", Toast.LENGTH_LONG).show();

		RatingHelper.openMarketRating(parent.context);
	}
}
