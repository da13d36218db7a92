/*
 * Requests a media scan of one file as a side effect of construction. The scan runs
 * asynchronously, with no MIME type and no completion listener, so the constructor returns before
 * the scan ends.
 */
package com.tallevel.voicechanger.dialogs;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Asks the system media scanner to scan one file, so the gallery and the media store follow it.
 */
public class MediaScanner {

    public MediaScanner(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
    }
}
