/*
 * Opens the wrapped file as an input stream for an ImageImportTask.
 */
package com.tallevel.voicechanger.activities;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class FileStreamSource implements StreamSource {
    final ImageImportTask job;
    private final File file;

    FileStreamSource(ImageImportTask job, File file) {
        this.job = job;
        this.file = file;
    }

    @Override
    public InputStream openInputStream() {
        InputStream stream = null;
        // Any failure, such as a missing file, is printed and gives a null stream instead of an
        // exception, so callers must check for null.
        try {
            stream = new FileInputStream(file);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return stream;
    }
}
