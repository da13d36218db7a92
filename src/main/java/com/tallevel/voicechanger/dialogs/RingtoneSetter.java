/*
 * Runs the copy into the public sound folder, the media store insert and the default-sound change
 * on a background thread, then passes true or false to the callback on the UI thread. The two
 * static factories differ only in the notification flag, and that flag picks three things
 * together: the folder, the media store flag column and the RingtoneManager type. A failed copy, a
 * null insert URI or any exception ends the work with false. A file already copied or a row
 * already inserted is not removed.
 */
package com.tallevel.voicechanger.dialogs;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;

/**
 * Copies a sound into the public Ringtones (or Notifications) folder, adds it to the media store
 * with the sound written into the new row, and makes it the default sound. The outcome reaches
 * the callback on the UI thread.
 */
public class RingtoneSetter extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final String sourcePath;
    private final String fileName;
    private final String title;
    private final String artist;
    private final ResultCallback callback;
    /**
     * Selects notification over ringtone for the folder, the flagged column and the default type.
     * All three come from this one field, so they always agree.
     */
    private final boolean notification;

    /**
     * Private, so work starts only through the two factories. Each factory builds a new task and
     * executes it at once.
     */
    private RingtoneSetter(Context context, String sourcePath, String fileName, String title, String artist, ResultCallback callback, boolean notification) {
        this.context = context;
        this.sourcePath = sourcePath;
        this.fileName = fileName;
        this.title = title;
        this.artist = artist;
        this.callback = callback;
        this.notification = notification;
    }

    public static void setAsRingtone(Context context, String sourcePath, String fileName, String title, String artist, ResultCallback callback) {
        new RingtoneSetter(context, sourcePath, fileName, title, artist, callback, false).execute();
    }

    public static void setAsNotificationSound(Context context, String sourcePath, String fileName, String title, String artist, ResultCallback callback) {
        new RingtoneSetter(context, sourcePath, fileName, title, artist, callback, true).execute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(
                    notification ? Environment.DIRECTORY_NOTIFICATIONS : Environment.DIRECTORY_RINGTONES);
            File target = new File(dir, fileName);

            // Stops before the media store is touched if the copy fails, so no row is created for
            // a file that was never written.
            if (!FileUtils.copyFile(context, sourcePath, target.getAbsolutePath())) {
                return false;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
            // Only one of the two flag columns is put. The other column is left out of the row
            // entirely.
            values.put(notification ? MediaStore.Audio.AudioColumns.IS_NOTIFICATION : MediaStore.Audio.AudioColumns.IS_RINGTONE, true);

            // The row is inserted first so that a content URI exists. A null result means the
            // provider refused the insert.
            Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            // Streams the copied file's bytes into the new row through its content URI. The sound
            // then lives in the row that the default will point at, and can be read back through
            // that same URI.
            FileUtils.copy(new FileInputStream(target), context.getContentResolver().openOutputStream(uri));

            // The default is set to the inserted row's URI, not to the file path, using the type
            // that matches the notification flag.
            RingtoneManager.setActualDefaultRingtoneUri(context,
                    notification ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE, uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread. result is never null, because doInBackground returns only true or
        // false.
        callback.onResult(result);
    }
}
