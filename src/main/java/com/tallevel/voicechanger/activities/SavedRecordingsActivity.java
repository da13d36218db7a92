/*
 * Lists saved recordings with per-row play, stop and more actions, plus a context menu of rename,
 * ringtone, notification sound, share, video and delete for the current recording. onCreate builds
 * an empty RecordingsAdapter and starts a LoadRecordingsTask to fill it. Playback goes through
 * FMODService, whose status broadcasts are received between onStart and onStop. When the activity
 * is opened with the shown-for-result extra, rows show the select icon.
 */
package com.tallevel.voicechanger.activities;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.NamedValue;
import com.tallevel.voicechanger.RecordingsAdapter;
import com.tallevel.voicechanger.RowActionListener;
import com.tallevel.voicechanger.dialogs.DialogUtils;
import com.tallevel.voicechanger.dialogs.RingtoneSetter;
import com.tallevel.voicechanger.services.FMODService;

import ui.contextmenu.ContextMenuHelper;
import ui.contextmenu.ContextMenuListener;

import stubs.ads.AdsHelper;

import java.util.ArrayList;
import java.util.List;

public class SavedRecordingsActivity extends ListActivity implements ContextMenuListener {
	protected TextView noRecordingsView;
	protected RecordingsAdapter adapter;
	protected boolean showForResult;
	protected ProgressDialog loadingDialog;
	/**
	 * Dereferenced by every context-menu action except the default case, so it must be non-null
	 * whenever a menu item is chosen.
	 */
	protected NamedValue currentRecording;
	protected ContextMenuHelper contextMenu;
	protected AsyncTask loadTask;
    protected RowActionListener playListener = new RecordingSelectListener(this);
	protected RowActionListener stopListener = new RecordingClearListener(this);
	protected RowActionListener moreListener = new RecordingMoreListener(this);
	protected BroadcastReceiver statusReceiver = new PlaybackStatusReceiver(this);
	protected AdsHelper adsHelper = new AdsHelper();

    /**
     * Stops playback by delivering an intent with the stop action through startService, whereas
     * onStop calls stopService.
     */
    protected void stopFmodService() {
        Intent stopIntent = new Intent(this, FMODService.class);
        stopIntent.setAction("action.FMODService.stop");
        startService(stopIntent);
    }

	@Override
	public void onContextMenuAction(MenuItem item, Object mode) {
		switch (item.getItemId()) {
			case R.id.renameMenu:
                DialogUtils.createInputDialog(this, R.string.recording_title, currentRecording.getValue(), 50,
                        new RenameListener(this)).show();
				break;
			case R.id.ringtoneMenu:
                // getName is the recording's file path, and this case and the next differ only in
                // the setter, the file name passed and the listener.
                RingtoneSetter.setAsRingtone(this, currentRecording.getName(), "voice_changer_r.mp3", getString(R.string.app_name),
                        getString(R.string.app_name), new SaveSuccessListener(this));
				break;
			case R.id.notificationMenu:
                RingtoneSetter.setAsNotificationSound(this, currentRecording.getName(), "voice_changer_n.mp3", getString(R.string.app_name),
                        getString(R.string.app_name), new ExportCompleteListener(this));
				break;
			case R.id.shareMenu:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("audio/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + currentRecording.getName()));
				startActivity(Intent.createChooser(intent, null));
				break;
			case R.id.createVideoMenu:
                // Request code 100 routes the picker's result to the SaveVideoTask branch in
                // onActivityResult.
                startActivityForResult(new Intent(this, ImagePickerActivity.class), 100);
				break;
			case R.id.deleteMenu:
                DialogUtils.createMessageDialogWithListener(this, null, R.string.delete_confirm, new DeleteConfirmClickListener(this)).show();
				break;
			default:
				break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // Only RESULT_OK starts the task, and the picker sets RESULT_CANCELED first,
                    // so backing out of it does nothing here.
                    new SaveVideoTask(this, data).execute();
                }
                break;
        }
    }

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setResult(RESULT_CANCELED);

		setContentView(R.layout.activity_saved_recordings);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

		noRecordingsView = (TextView) findViewById(R.id.noRecordingsTextView);

        // Defaults to false, so a plain launch shows the more-options icon.
        showForResult = getIntent().getBooleanExtra("extra.SavedRecordingsActivity.ShownForResult", false);

		loadingDialog = DialogUtils.createProgressDialog(this, null, getString(R.string.loading) + "...", true);

		findViewById(R.id.adView);

		if (showForResult) {
		}

		contextMenu = new ContextMenuHelper(this, R.menu.saved_recordings_context_menu);
		contextMenu.setListener(this);

		adapter = new RecordingsAdapter(this, new ArrayList());
		adapter.setPlayListener(playListener);
		adapter.setStopListener(stopListener);
		adapter.setMoreListener(moreListener);
		// The listeners and the mode are set before the adapter is attached and before loading
		// starts, so every row bound later already has them.
		adapter.setSelectMode(showForResult);

		setListAdapter(adapter);

		new LoadRecordingsTask(this).execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

    @Override
    protected void onStart() {
        super.onStart();

        // The receiver is registered here and unregistered in onStop, so status updates arrive
        // only while the activity is visible.
        IntentFilter filter = new IntentFilter("broadcast.FMODService.status");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);
    }

    @Override
    protected void onStop() {
        // Clearing isEnabled on every item makes each row show its play button again, and
        // notifyDataSetChanged triggers the rebind.
        for (NamedValue item : (List<NamedValue>) adapter.items) {
            item.setEnabled(false);
        }
        adapter.notifyDataSetChanged();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);

        loadingDialog.dismiss();

        stopService(new Intent(this, FMODService.class));

        // cancel(false) does not interrupt a running background step but prevents onPostExecute
        // from running; the field is then cleared so that a later check finds no task.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(false);
            loadTask = null;
        }

        super.onStop();
    }
}
