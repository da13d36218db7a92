/*
 * Binds a list of NamedValue recordings to saved-recording rows, reusing recycled row views and
 * caching their child lookups in a RowViewHolder kept as the view tag. Each bind attaches fresh
 * RowPlayClickListener, RowStopClickListener and RowMoreClickListener objects to the row's
 * buttons. Those objects read the adapter's three RowActionListener fields when clicked, so a
 * listener set after binding still takes effect. selectMode only swaps the trailing icon.
 */
package com.tallevel.voicechanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.qmob.specialeffectvoicemaster.R;

import java.io.File;
import java.util.List;

public class RecordingsAdapter extends ArrayAdapter {
    public boolean selectMode = false;
    public RowActionListener playListener;
    public RowActionListener stopListener;
    public RowActionListener moreListener;
    public List items;

    /**
     * The layout and text view id go to ArrayAdapter, and items keeps the same list reference so
     * callers can walk the backing list directly, as the activity's onStop does.
     */
    public RecordingsAdapter(Context context, List items) {
        super(context, R.layout.activity_saved_recordings_row, R.id.titleTextView, items);
        this.items = items;
    }

    public void setPlayListener(RowActionListener playListener) {
        this.playListener = playListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setStopListener(RowActionListener stopListener) {
        this.stopListener = stopListener;
    }

    public void setMoreListener(RowActionListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.activity_saved_recordings_row, parent, false);
        }

        // A freshly inflated view has no tag yet, so the holder is built once per row view and
        // reused on later binds.
        RowViewHolder holder = (RowViewHolder) view.getTag();

        if (holder == null) {
            holder = new RowViewHolder(this, view);
            view.setTag(holder);
        }

        NamedValue item = (NamedValue) getItem(position);

        // isEnabled marks the row as playing: enabled shows only the stop button and disabled only
        // the play button, so exactly one of the two is visible.
        holder.playButtonLayout.setVisibility(item.isEnabled()? View.GONE : View.VISIBLE);
        holder.stopButtonLayout.setVisibility(item.isEnabled()? View.VISIBLE : View.GONE);
        holder.titleView.setText(item.getValue());
        // getName is treated as a file path and only its last segment is shown; for example, a
        // path ending in /rec/take1.wav shows take1.wav.
        holder.subtitleView.setText((new File(item.getName())).getName());
        holder.moreIconView.setImageResource(
                selectMode? R.drawable.select_row : R.drawable.more_options_row);

        // New listeners are attached on every bind because a recycled row may now show a different
        // item.
        holder.playButton.setOnClickListener(new RowPlayClickListener(this, item));
        holder.stopButton.setOnClickListener(new RowStopClickListener(this, item));
        holder.moreButton.setOnClickListener(new RowMoreClickListener(this, item));


        return view;
    }

}
