/*
 * Opens a content URI through the picker activity's ContentResolver for an ImageImportTask.
 */
package com.tallevel.voicechanger.activities;

import android.net.Uri;

import java.io.InputStream;

class UriStreamSource implements StreamSource {
    final ImageImportTask job;
    private final Uri uri;

    UriStreamSource(ImageImportTask job, Uri uri) {
        this.job = job;
        this.uri = uri;
    }

    @Override
    public InputStream openInputStream() {
        InputStream stream = null;
        // Failures, such as a missing or unreadable URI, are printed and give a null stream
        // instead of an exception.
        try {
            stream = job.picker.getContentResolver().openInputStream(uri);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return stream;
    }
}
