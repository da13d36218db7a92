package com.tallevel.voicechanger.widgets;

import java.io.File;

/********************************************************************************
 * Entry in folder list
 ********************************************************************************
 * Entrada en la lista de carpetas
 */
@SuppressWarnings("serial")
class FolderEntry extends File {
	
	final FolderPickerDialog dialog;
	boolean parentEntry;
	
	/**
	 * Creates a new entry in folder list
	 * @param dialog
	 * @param pathname
	 */
	public FolderEntry(FolderPickerDialog dialog, File pathname) {
		// Stored as an absolute path, so equals against rootFolder "/" compares absolute paths.
		super(pathname.getAbsolutePath());
		this.dialog = dialog;
	}
	
	/**
	 * Creates a entry reference to parent folder 
	 * @param dialog
	 * @param pathname
	 */
	public FolderEntry(FolderPickerDialog dialog, File pathname, boolean top) {
		// Points at the parent folder. pathname must have a parent, since getParent of "/" is
		// null; refreshList only builds this entry away from root.
		super(pathname.getParent());
		this.dialog = dialog;
		this.parentEntry = true;
	}
	
	
}
