/*
 * Builds path and title pairs for saved recordings on a background thread, then refills the
 * activity's list adapter on the UI thread. onPreExecute shows the activity's loading dialog, and
 * onPostExecute and onCancelled both dismiss it. Files pass through RecordingFileFilter and are
 * sorted with FileNameComparator. Each title is read from the file's tag, falling back to a
 * localized placeholder.
 */
package com.tallevel.voicechanger.activities;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.NamedValue;
import com.tallevel.voicechanger.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists recordings in the download directory with their title tags. A missing directory, or one
 * that cannot be listed, gives an empty list.
 */
class LoadRecordingsTask extends AsyncTask<Void, Void, ArrayList<NamedValue>> {
    final SavedRecordingsActivity activity;

    LoadRecordingsTask(SavedRecordingsActivity activity) {
        super();
        this.activity = activity;
    }

    protected ArrayList<NamedValue> loadRecordings(Void... v) {
        ArrayList<NamedValue> recordings = new ArrayList<NamedValue>();
        File destDir = new File(Preferences.getDownloadDir(activity));
        if (destDir.exists()) {
            final File[] files = destDir.listFiles(new RecordingFileFilter(this));
            if (files == null) return recordings;
            Arrays.sort(files, new FileNameComparator(this));
            for (final File file : files) {
                String title = "";

                //Get title tag
                try {
                    // Any exception while reading the tag is printed and leaves the title empty,
                    // so one unreadable file does not stop the listing.
                    title = ((org.c.a.d.c) new org.c.a.e.f().a(file).a()).c();
                    if (title == null || title.length() <= 0) {
                        title = "";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String path = file.getAbsolutePath();
                // An empty or null title becomes the no_title string wrapped as "-- " + text + "
                // --"; the absolute path is stored as the item's first value.
                title = title == null || title.length() == 0 ? "-- " + activity.getString(R.string.no_title) + " --" : title;
                NamedValue item = new NamedValue(path, title);
                recordings.add(item);
            }
        }

        return recordings;
    }

    protected void showRecordings(ArrayList<NamedValue> recordings) {
        super.onPostExecute(recordings);
        activity.adapter.clear();
        // The bulk addAll is used only from Honeycomb up; older versions add the items one by one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.adapter.addAll(recordings);
        } else {
            for (int n = 0; n < recordings.size(); n++) {
                activity.adapter.add(recordings.get(n));
            }
        }

        // Exactly one of the empty-state view and the list is visible, chosen by the adapter count
        // after the refill.
        activity.noRecordingsView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        activity.getListView().setVisibility(activity.adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        activity.loadingDialog.dismiss();
    }

    @Override
    protected ArrayList<NamedValue> doInBackground(Void... params) {
        return loadRecordings(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task never reaches onPostExecute, so the loading dialog must also be
        // dismissed here.
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onPostExecute(ArrayList<NamedValue> result) {
        showRecordings(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingDialog.show();
    }
}
