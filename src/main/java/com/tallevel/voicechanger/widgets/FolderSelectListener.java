/*
 * Handles the picker dialog's positive click by copying the dialog's selected path into the
 * preference, persisting it and updating the summary. The preference's dialog field must already
 * be set.
 */
package com.tallevel.voicechanger.widgets;

import android.content.DialogInterface;

class FolderSelectListener implements DialogInterface.OnClickListener{
	final FolderPickerPreference preference;
	
	FolderSelectListener(FolderPickerPreference preference){
		this.preference = preference;						
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	public void onClick(DialogInterface dialog, int which) {
		preference.folderPath = preference.dialog.getSelectedPath();
		preference.persistString(preference.folderPath);
		preference.setSummary(preference.folderPath);
	}
}
