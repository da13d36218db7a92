/*
 * Accepts only regular files and rejects directories, so the picker can list files apart from
 * folders.
 */
package com.tallevel.voicechanger.widgets;

import java.io.File;
import java.io.FileFilter;

class RegularFileFilter implements FileFilter {
	
	final FolderPickerDialog dialog;
	
	RegularFileFilter(FolderPickerDialog dialog){
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File pathname) {
		return pathname.isFile();
	}

}
