package com.tallevel.voicechanger.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Environment;
import android.preference.Preference;
import android.util.AttributeSet;

import java.io.File;

/**
 * Preference to select folders based on application default
 * 
 ********************************************************************************
 * Preferencia para seleccionar carpetas por parte del usuario, que 
 * respeta la apariencia y temas de la aplicación por defecto
 */
public class FolderPickerPreference extends Preference {
	/**
	 * Used only when nothing has been persisted yet. It is a directory name constant, not an
	 * absolute path.
	 */
	private final static String defaultFolder = Environment.DIRECTORY_DOWNLOADS;
	
	protected FolderPickerDialog dialog;
	protected String folderPath;
	
	/**
	 * Creates the folder preference
	 * @param context
	 * @param attrs
	 */
	public FolderPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference#onClick()
	 */
	@Override
	protected void onClick() {
		super.onClick();
		
		Context context = getContext();
		FolderSelectListener listener = new FolderSelectListener(FolderPickerPreference.this);
		// Requires folderPath to be set by onSetInitialValue first, because new File(null) throws
		// NullPointerException.
		File startFolder = new File(folderPath);
		//0: dark icons, 1: light icons
		int theme = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)? 0 : 1;
		// Theme 0 makes Dialog use the context's default dialog theme.
		dialog = new FolderPickerDialog(context, listener, 0, startFolder,theme);
		dialog.show();
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference#onGetDefaultValue(android.content.res.TypedArray, int)
	 */
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference#onSetInitialValue(boolean, java.lang.Object)
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if(restoreValue){
			folderPath = getPersistedString(defaultFolder);	
		} else {
			// defaultValue comes from onGetDefaultValue. It is persisted at once so that later
			// restores find it.
			folderPath = (String)defaultValue;
			persistString(folderPath);
		}
		
		setSummary(folderPath);
	}

	/* Declared here so that the dialog listener of this package can store the chosen folder */
	@Override
	protected boolean persistString(String value) {
		return super.persistString(value);
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference#setSummary(java.lang.CharSequence)
	 */
	@Override
	public void setSummary(CharSequence summary) {
		// Shows paths relative to external storage, e.g. "<storage>/Music/Voices" becomes
		// "Music/Voices". Only the prefix with its trailing slash is removed, so the storage root
		// itself is shown in full. A null summary becomes an empty string.
		String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		String summaryAux = (summary != null)? summary.toString() : "";
		summaryAux = summaryAux.replace(externalStorageDir,"");
		
		super.setSummary(summaryAux);		
	}
}
