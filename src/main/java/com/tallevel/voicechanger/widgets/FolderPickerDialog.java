package com.tallevel.voicechanger.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.qmob.specialeffectvoicemaster.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/********************************************************************************
 * Dialog for select folders based on application default
 ********************************************************************************
 * Dialogo para seleccionar carpetas por parte del usuario, que 
 * respeta la apariencia y temas de la aplicación por defecto
 */
public class FolderPickerDialog extends Dialog implements DialogInterface.OnKeyListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * "/" is the only folder with no ".." row; the Back key stops navigating there.
	 */
	private File rootFolder;
	private DialogInterface.OnClickListener listener;
	private FileFilter directoryFilter = new DirectoryFilter(this);
	private FileFilter fileFilter = new RegularFileFilter(this);
	/**
	 * Used only when pickFile is set. Null means no file has been tapped in the current folder.
	 */
	private FolderEntry selectedFile;
	
	TextView currentFolderView;
	private FolderEntry currentFolder;
	private ListView folderList;
	private FolderAdapter adapter;
	private View okButton;
	private boolean pickFile;
	
	/**
	 * Creates a new  dialog for select folder
	 * @param context
	 * @param listener Delegate to resulting event, whose target is <code>OnClickListener.BUTTON_POSITIVE</code>
	 * @param theme 
	 * @param startFolder
	 * @param uiTheme Color scheme to use (1: light icons, otherwise dark ones)
	 */
	public FolderPickerDialog(Context context, DialogInterface.OnClickListener listener, int theme, File startFolder, int uiTheme) {
		this(context, listener, theme, false, startFolder, uiTheme);
	}
	
	/**
	 * Creates a new  dialog for select folder
	 * @param context
	 * @param listener Delegate to resulting event, whose target is <code>OnClickListener.BUTTON_POSITIVE</code>
	 * @param theme 
	 * @param pickFile Whether files are listed and picked instead of folders
	 * @param startFolder
	 * @param uiTheme Color scheme to use (1: light icons, otherwise dark ones)
	 */
	public FolderPickerDialog(Context context, DialogInterface.OnClickListener listener, int theme, boolean pickFile, File startFolder, int uiTheme) {
		super(context, theme);

		this.listener = listener;
		this.pickFile = pickFile;
		
		//Sets dialog title		
		setTitle((pickFile)?R.string.pick_file : R.string.pick_folder);
		
		//Carga el layout
		setContentView(R.layout.folders);
		
		//Sets styles
		rootFolder = new File("/");
		okButton = findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this); //No reaquires extra logic
		currentFolderView = (TextView)findViewById(R.id.current_folder);
		currentFolderView.setSelected(true);
		
		folderList = (ListView)findViewById(R.id.folders);
		folderList.setOnItemClickListener(this);
		
		// The adapter constructor sets the text color of currentFolderView, so that view must be
		// assigned before this line.
		adapter = new FolderAdapter(FolderPickerDialog.this, uiTheme);
		
		folderList.setAdapter(adapter);
		
		
		//Carga la lista de archivos en pantall
		//Carga la carpeta/carpeta padre inicial (la externa o la que especifique el usuario)	
		if(startFolder == null || !startFolder.exists()){
			// A null or missing start folder falls back to the external storage root.
			startFolder = Environment.getExternalStorageDirectory();
		} 
		currentFolder = new FolderEntry(FolderPickerDialog.this, startFolder);
		
		refreshList();
		
		//Listener for back key
		setOnKeyListener(this);
		
	}

	/**
	 * Rebuilds the list in this order: ".." (except at root), readable subfolders, then files if
	 * picking files. onKey relies on ".." being at position 0 whenever it exists.
	 */
	private void refreshList() {
		//Sets current folder
		currentFolderView.setText(currentFolder.getAbsolutePath());
		
		adapter.clear();
		
		//Si la carpeta no es la raíz, se añade una opción ".." para subir en el árbol
		if(!currentFolder.equals(rootFolder)){
			FolderEntry entry = new FolderEntry(FolderPickerDialog.this, currentFolder, true);
			adapter.addEntry(entry);
		}
		
		//Subfolders
		File[] files = currentFolder.listFiles(this.directoryFilter);
		// listFiles returns null when the folder cannot be listed; this is treated as empty.
		if(files == null) files = new File[0];
		
		// File ordering compares path names lexicographically.
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			FolderEntry entry = new FolderEntry(FolderPickerDialog.this, files[i]);
			// Unreadable folders are hidden so the user cannot navigate into one.
			if(entry.canRead()){
				adapter.addEntry(entry);
			}
		}
		
		//Append files
		if(pickFile){
			files = currentFolder.listFiles(this.fileFilter);
			if(files == null) files = new File[0];
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				FolderEntry entry = new FolderEntry(FolderPickerDialog.this, files[i]);
				adapter.addEntry(entry);
			}
		}
		
		//Refresh list
		adapter.notifyDataSetChanged();
		folderList.setSelection(0);
	}

	/**
	 * Gets the folder (or file, when picking files) selected by the user in the dialog box
	 * @return Absolute path of the selection
	 */
	public String getSelectedPath() {
		// In folder mode the result is the current folder. In file mode it is null until a file is
		// tapped.
		if(!pickFile)
			return currentFolder.getAbsolutePath();
		else 
			return (selectedFile != null)? selectedFile.getAbsolutePath() : null;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		
		if(v == okButton){

			// Folder mode requires write access to the current folder. Without it a message is
			// shown and the dialog stays open. File mode skips this check.
			if(pickFile || currentFolder.canWrite()){
				if(listener != null){
					listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
				}
			} 
			else{
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage(R.string.read_only_folder).setPositiveButton(android.R.string.ok, null)
					.show();
				return;
			}

		} 
		
		// Reached for Cancel and for an accepted OK.
		dismiss();
		
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView adapterView, View view, int position, long rowID) {
		
		if(pickFile){
			FolderEntry entry = (FolderEntry)adapter.getItem(position);
			if(entry.isDirectory()){
				currentFolder = entry;
				refreshList();
				// Cleared after changing folder so that a file from the previous folder is never
				// returned.
				selectedFile = null;
			} else{
				currentFolderView.setText(entry.getAbsolutePath());
				selectedFile = entry;
			}
		} else {
			// In folder mode every row is a folder, including "..", so tapping a row navigates
			// into it.
			currentFolder = (FolderEntry)adapter.getItem(position);
			refreshList();
		}
		
		
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Item 0 is ".." whenever the current folder is not root. At root the key is not
				// consumed, so the dialog handles Back itself.
				if(!currentFolder.equals(rootFolder)){
					currentFolder = (FolderEntry)adapter.getItem(0);
					refreshList();
					consumed = true;
				}
				break;
			}
		}
		
		return consumed;
	}
	
	

}
