/*
 * Splits the one-time move across the three AsyncTask phases. onPreExecute decides whether there
 * is work and sets activity.busy. The background step copies files and deletes the legacy folder
 * only while busy. onPostExecute closes the dialog, clears busy and sets the status. markerFile
 * and legacyDir are assigned in onPreExecute, so they must exist before the background step reads
 * them.
 */
package com.tallevel.voicechanger.activities;

import android.os.AsyncTask;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.dialogs.AppPaths;
import com.tallevel.voicechanger.dialogs.FileUtils;
import com.tallevel.voicechanger.dialogs.Prefs;

import java.io.File;

/**
 * One-time move of files from the legacy app data directory into the temp directory. The existence
 * of the tempDir directory marks the move as done.
 */
class SavedFilesMigrationTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;
	protected File markerFile;
	protected File legacyDir;

    SavedFilesMigrationTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    protected Void migrateFiles(Void... params) {
        // busy is set to true only in onPreExecute, and only when the legacy folder exists while
        // tempDir does not.
        if (activity.busy) {
            // markerFile and dstDir name the same tempDir path, so this mkdirs already creates the
            // destination folder.
            markerFile.mkdirs();

            File dstDir = new File(AppConfig.tempDir);
            dstDir.mkdirs();

            File[] files = legacyDir.listFiles();
            for (File file : files) {
                // Only plain files are copied. Any subfolders are removed along with the legacy
                // folder by deleteRecursively below.
                if (file.isFile()) {
                    File dstFile = new File(dstDir, file.getName());
                    FileUtils.copyFile(activity, file.getAbsolutePath(), dstFile.getAbsolutePath());
                    file.delete();
                }
            }

            FileUtils.deleteRecursively(legacyDir);
        } else {
            // Nothing to migrate
            if (!markerFile.exists()) {
                // When there was nothing to move and tempDir does not exist yet, the path from
                // AppPaths is stored under the key fiv.
                Prefs.putString2(activity,"fiv", AppPaths.getPath(activity));
            }
        }

        return null;
    }

    protected void onMigrated(Void result) {
        super.onPostExecute(result);

        if (activity.busy) {
            activity.progressDialog.dismiss();
            activity.busy = false;

            // After the move, the presence of the WAV recording selects status 2; without it the
            // status is 0.
            activity.setStatus(new File(AppConfig.recordWavPath).exists() ? 2 : 0);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        markerFile = new File(AppConfig.tempDir);
        legacyDir = new File(AppConfig.appDataDir);
        if (legacyDir.exists() && !markerFile.exists()) {
            activity.busy = true;
            activity.progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return migrateFiles(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onMigrated(result);
    }
}
