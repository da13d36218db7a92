/*
 * Exports the voice MP3 in the background to the user's download folder under a time-stamped name.
 * It then closes the progress dialog, resets pendingAction to 0 and toasts the result.
 */
package com.tallevel.voicechanger.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.dialogs.FileUtils;
import com.tallevel.voicechanger.dialogs.MediaScanner;

import cn.qmob.specialeffectvoicemaster.R;

import java.io.File;
import java.util.Calendar;

class VoiceExportTask extends AsyncTask<Void, Void, Boolean> {
	protected File outputFile = null;
	final FmodStatusReceiver host;

    VoiceExportTask(FmodStatusReceiver host) {
        this.host = host;
    }

    protected Boolean exportVoice(Void... params) {
        Calendar c = Calendar.getInstance();

        // This gives voice-YEAR-MM-DD-HH-MM.mp3, with zero-padded fields and the zero-based month
        // shifted by one. Without seconds, exports made in the same minute share a base name
        // before getUniqueFile.
        String outputAudioFileName = "voice-" + String.format("%02d-%02d-%02d-%02d-%02d",
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE)) + ".mp3";

        outputFile = FileUtils.getUniqueFile(Preferences.getDownloadDir(host.activity), outputAudioFileName);

        boolean result = FileUtils.copyFile(host.activity, AppConfig.voiceMp3Path, outputFile.getAbsolutePath());

        // The source file is removed only once the copy has succeeded.
        if (result) new File(AppConfig.voiceMp3Path).delete();

        // The scanner is created for the target path even when the copy failed.
        new MediaScanner(host.activity, outputFile);

        return result;
    }

    protected void showExportResult(Boolean exportResult) {
        // On the UI thread, the dialog closes and pendingAction returns to 0 for both outcomes;
        // only the toast text differs.
        super.onPostExecute(exportResult);

        host.activity.progressDialog.dismiss();
        host.activity.pendingAction = 0;

        Toast.makeText(host.activity, host.activity.getString(exportResult ? R.string.completed_succefully : R.string.error), Toast.LENGTH_LONG).show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return exportVoice(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showExportResult(result);
    }
}
