package com.tallevel.voicechanger.activities;

import android.net.Uri;

import java.io.InputStream;

class UriStreamSource implements StreamSource {
    final ImageImportTask2 job;
    private final Uri uri;

    UriStreamSource(ImageImportTask2 job, Uri uri) {
        this.job = job;
        this.uri = uri;
    }

    @Override
    public InputStream openInputStream2() {
        InputStream stream = null;
        try {
            stream = job.picker.getContentResolver().openInputStream(uri);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return stream;
    }
}
