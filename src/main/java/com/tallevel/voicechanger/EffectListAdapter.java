/*
 * Binds ListItem entries to rows of the activity_main_row layout, reusing each recycled row and
 * its ViewHolder. Each bind shows either the play or the stop button, depending on the item's
 * selected flag, and swaps the more icon according to selectionMode. Button clicks go through
 * PlayClickListener, StopClickListener and MoreClickListener. These read the adapter's callback
 * fields at click time, so a callback set after the rows are drawn still takes effect.
 */
package com.tallevel.voicechanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.qmob.specialeffectvoicemaster.R;

import com.samsung.ui.UnlockCounter;

import java.util.List;

/**
 * La clase EffectListAdapter encapsula el adaptador para lista de items de efectos.
 * 
 */
public class EffectListAdapter extends ArrayAdapter<ListItem> {
	
	/**
	 * When true, every row's more button shows select_row instead of more_options_row; a row picks
	 * up the change only on its next getView.
	 */
	public boolean selectionMode = false;
	
	public ItemCallback onPlayListener;
	
	public void setOnPlayListener(ItemCallback callback) {
		this.onPlayListener = callback;
	}
	
	public ItemCallback onStopListener;
	
	public void setSelectionMode(boolean value) {
		this.selectionMode = value;
	}
	
	public void setOnStopListener(ItemCallback callback) {
		this.onStopListener = callback;
	}
	
	public ItemCallback onMoreListener;
	
	public void setOnMoreListener(ItemCallback callback) {
		this.onMoreListener = callback;
	}
	
	public List objects;
	 
	/**
	 * titleTextView is the TextView that ArrayAdapter would fill; getView sets the title itself
	 * from the item's string resource.
	 */
	public EffectListAdapter(Context context, List objects) {
	    super(context, R.layout.activity_main_row, R.id.titleTextView, objects);
	    this.objects = objects;
	}
	
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
     	// A non-null convertView is a recycled row that already carries a ViewHolder in its tag,
     	// so inflation and view lookups are skipped.
     	View row = convertView;
         
         // This a new view we inflate the new layout
         if (row == null) {
             LayoutInflater inflater = (LayoutInflater) getContext()
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             row = inflater.inflate(R.layout.activity_main_row, parent, false);
         }

         // The ViewHolder keeps the references to the individual fields of the row
         // layout
         
         ViewHolder holder = (ViewHolder)row.getTag();
         
         // Only a freshly inflated row lacks a tag.
         if (holder == null) {
	         holder = new ViewHolder(this, row);
	         row.setTag(holder);
         }
         
         // Get the item of this row
         final ListItem item = getItem(position);
 
         // Exactly one of the two button layouts is visible: stop for a selected item, play
         // otherwise.
         holder.playButtonLayout.setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);
         holder.stopButtonLayout.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
         
         // Assign the data of the item to the row
         holder.icon.setImageResource(item.getIconRes());
         holder.title.setText(item.getTitleRes());
 
         int iconRes = 
        		 selectionMode ? 
        		 R.drawable.select_row 
        		 : R.drawable.more_options_row; 
         
         holder.moreView.setImageResource(iconRes);
         
         UnlockCounter.getCount();
         
         // New listeners are attached on every bind, so a recycled row never keeps a listener
         // pointing at the item it showed before.
         holder.playButton.setOnClickListener(new PlayClickListener(this, item));
         holder.stopButton.setOnClickListener(new StopClickListener(this, item));
         
         holder.moreButton.setOnClickListener(new MoreClickListener(this, item));
         
         return row;
     }
     
}
