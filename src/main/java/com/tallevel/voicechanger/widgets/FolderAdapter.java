package com.tallevel.voicechanger.widgets;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.qmob.specialeffectvoicemaster.R;

import java.util.ArrayList;

/**
 * List model for the dialog, holding FolderEntry objects in display order.
 */
class FolderAdapter extends BaseAdapter {
		
		LayoutInflater inflater;
		ArrayList entries = new ArrayList();
		final FolderPickerDialog dialog;
		private Drawable folderIcon;
		private Drawable fileIcon;

		/**
		 * Creates a new adapter for data source in dialog's list
		 * @param dialog
		 * @param themeVariant Variant of theme to use on dialog (1: light icons, otherwise dark ones)
		 */
		public FolderAdapter(FolderPickerDialog dialog, int themeVariant) {
			this.dialog = dialog;
			inflater = LayoutInflater.from(dialog.getContext());
			
			//Gets default icons
			Resources resources = dialog.getContext().getResources();
			// themeVariant 1 selects light icons; any other value selects dark ones.
			folderIcon = resources.getDrawable(themeVariant == 1?  
				R.drawable.collections_collection_light : R.drawable.collections_collection);
			
			// The path text is then set to black for variant 1 and white otherwise.
			fileIcon = resources.getDrawable(themeVariant == 1?  
					R.drawable.content_save_light : R.drawable.content_save);
			
			//Sets font color according to theme variant
			dialog.currentFolderView.setTextColor(themeVariant == 1? Color.BLACK : Color.WHITE);
			
		}
		
		public void clear(){
			this.entries.clear();
		}
		
		public void addEntry(FolderEntry entry){
			this.entries.add(entry);
		}
		
		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			return entries.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			return entries.get(position);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
			// The id is just the position, so ids change on every refresh.
			return position;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.folder, parent, false);
			FolderEntry fe = (FolderEntry)entries.get(position);
			
			TextView folderName = (TextView)view.findViewById(R.id.folder_name);
			Drawable icon = null;
			if(fe.parentEntry){
				// The parent row shows "[..]" instead of a folder name and always uses the folder
				// icon.
				folderName.setText("[..]");
				icon = folderIcon;
			}
			else{
				folderName.setText(fe.getName());
				icon = (fe.isDirectory())?  folderIcon : fileIcon;
			}
			
			View fileImage = view.findViewById(R.id.folder_icon);
			fileImage.setBackgroundDrawable(icon);
			
			return view;
		}
		
}
