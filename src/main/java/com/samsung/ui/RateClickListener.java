package com.samsung.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

final class RateClickListener implements DialogInterface.OnClickListener {
	final Context context;
	
	RateClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		
		new AlertDialog.Builder(context)
			.setTitle("请选择下面的评语，在市场评论处粘贴即可")				
			.setItems(RatingHelper.comments, new CopyCommentListener(this))
			.setNegativeButton("取消", new CancelCommentListener(this))
			.show();
		
	}
}
