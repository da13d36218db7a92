/*
 * Renames the current recording in the background by storing the new name through helper calls on
 * the file. The path itself stays unchanged. On success the row's value is updated; on failure an
 * error toast appears.
 */
package com.tallevel.voicechanger.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tallevel.voicechanger.dialogs.MediaScanner;

import cn.qmob.specialeffectvoicemaster.R;

import java.io.File;

class RenameRecordingTask extends AsyncTask<Void, Void, Boolean> {
    private final String newName;
    final RenameListener host;

    RenameRecordingTask(RenameListener renameListener, String name) {
        host = renameListener;
        newName = name;
    }

    protected Boolean renameFile(Void... params) {
        try {
            // Only the row's value changes on success, not the file path, so getName keeps
            // pointing at the same file.
            File f = new File(host.activity.currentRecording.getName());
            org.c.a.d.d tag = new org.c.a.e.f().a(f);

            org.c.a.d.c tagBody = (org.c.a.d.c)tag.a();
            tagBody.d(newName);

            new org.c.a.e.f().a(f, tag, tagBody);
            new MediaScanner(host.activity, f);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    protected void onRenamed(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            // The displayed name is updated on the UI thread, and only after a successful write.
            host.activity.currentRecording.setValue(newName);
            host.activity.adapter.notifyDataSetChanged();
        }
        else {
            Toast.makeText(host.activity, host.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return renameFile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onRenamed(result);
    }
}
