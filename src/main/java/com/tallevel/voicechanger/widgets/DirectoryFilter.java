package com.tallevel.voicechanger.widgets;

import java.io.File;
import java.io.FileFilter;

/********************************************************************************
 * Filter for files and folder. It is onyl for folders
 ********************************************************************************
 * Filtro para archivos y carpetas. Este es solo para carpetas
 */
class DirectoryFilter implements FileFilter {
	final FolderPickerDialog dialog;
	
	DirectoryFilter(FolderPickerDialog dialog){
		this.dialog = dialog;
	}

	public boolean accept(File pathname) {
		// Keeps directories only; null is rejected.
		return pathname != null && pathname.isDirectory();
	}
	
}
