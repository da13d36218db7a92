/*
 * Caches the eight child views of one activity_main_row row, so EffectListAdapter.getView runs the
 * findViewById lookups once per inflated row rather than on every bind.
 */
package com.tallevel.voicechanger;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qmob.specialeffectvoicemaster.R;

/**
 * The ViewHolder keeps the references to the individual fields of the
 * single row in the list
 * 
 */
class ViewHolder {

	final EffectListAdapter adapter;
	
	/**
	 * These fields are package-private so that getView reads them directly when binding an item.
	 */
	ImageView icon;
	TextView title;
	FrameLayout playButtonLayout;
	ImageButton playButton;
	FrameLayout stopButtonLayout;
	ImageButton stopButton;
	ImageButton moreButton;
	ImageView moreView;
		
	ViewHolder(EffectListAdapter adapter, View view) {
		this.adapter = adapter;
		
		// Each cast must match the view type in the layout; a mismatch throws ClassCastException
		// the first time the row is bound.
		icon = (ImageView) view.findViewById(R.id.iconImageView);
		title = (TextView) view.findViewById(R.id.titleTextView);
		playButton = (ImageButton) view.findViewById(R.id.playImageButton);
		playButtonLayout = (FrameLayout) view.findViewById(R.id.playButtonLayout);
		stopButton = (ImageButton) view.findViewById(R.id.stopImageButton);
		stopButtonLayout = (FrameLayout) view.findViewById(R.id.stopButtonLayout);
		moreButton = (ImageButton) view.findViewById(R.id.moreImageButton);
		moreView = (ImageView) view.findViewById(R.id.moreImageView);
	}
		
}
