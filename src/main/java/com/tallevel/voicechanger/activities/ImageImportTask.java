/*
 * Imports an image picked through a URI in the background while the picker's progress dialog
 * shows. Web URIs are first downloaded to a temp file and decoded from there; other URIs are
 * decoded straight from a stream. Afterwards the picker either finishes with the saved JPEG path
 * or shows an error dialog.
 */
package com.tallevel.voicechanger.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.dialogs.DialogUtils;

import cn.qmob.specialeffectvoicemaster.R;

import java.io.File;

class ImageImportTask extends AsyncTask<Void, Void, Boolean> {
    private final Intent intent;
    final ImagePickerActivity picker;

    ImageImportTask(ImagePickerActivity host, Intent intent) {
        picker = host;
        this.intent = intent;
    }

    protected Boolean importImage(Void... params) {
        Uri uri = intent.getData();
        boolean result;
        // The scheme is compared ignoring case, so HTTP or Https URIs also take the download path.
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            File tmpFile = new File(AppConfig.frameTmpPath);
            result = picker.downloadToFile(uri, tmpFile);

            // Decoding runs only after a successful download. The temp file is deleted whether or
            // not decoding worked.
            if (result) {
                result = picker.decodeAndSaveImage(new FileStreamSource(this, tmpFile));
                tmpFile.delete();
            }
        } else {
            result = picker.decodeAndSaveImage(new UriStreamSource(this, uri));
            // A camera photo is read from the temp file too, which is removed once decoded.
            new File(AppConfig.frameTmpPath).delete();
        }

        return result;
    }

    protected void onImportDone(Boolean result) {
        super.onPostExecute(result);
        picker.progressDialog.dismiss();

        // On success the picker closes with the fixed frame JPEG path rather than the source URI.
        if (result)
            picker.finishWithPath(AppConfig.frameJpgPath);
        else
            DialogUtils.createMessageDialog(picker, null, R.string.error).show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        picker.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return importImage(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onImportDone(result);
    }
}
