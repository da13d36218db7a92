/*
 * Holds the child views of one recordings row, looked up by id once, when the adapter first binds
 * that row view, and then reused from its tag. The play and stop buttons each sit in a
 * FrameLayout, and the adapter toggles the visibility of those layouts rather than of the buttons.
 * Each cast assumes the row layout has that id with a matching view type, and an id missing from
 * the layout leaves its field null.
 */
package com.tallevel.voicechanger;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qmob.specialeffectvoicemaster.R;

class RowViewHolder {
    TextView titleView;
    TextView subtitleView;
    ImageButton playButton;
    FrameLayout playButtonLayout;
    ImageButton stopButton;
    FrameLayout stopButtonLayout;
    ImageButton moreButton;
    ImageView moreIconView;
    final RecordingsAdapter adapter;

    RowViewHolder(RecordingsAdapter recordingsAdapter, View view) {
        this.adapter = recordingsAdapter;
        this.titleView = (TextView) view.findViewById(R.id.titleTextView);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitleTextView);
        playButton = (ImageButton) view.findViewById(R.id.playImageButton);
        playButtonLayout = (FrameLayout) view.findViewById(R.id.playButtonLayout);
        stopButton = (ImageButton) view.findViewById(R.id.stopImageButton);
        stopButtonLayout = (FrameLayout) view.findViewById(R.id.stopButtonLayout);
        moreButton = (ImageButton) view.findViewById(R.id.moreImageButton);
        moreIconView = (ImageView) view.findViewById(R.id.moreImageView);

    }
}
