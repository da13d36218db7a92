/*
 * Lets the user pick a frame image from the gallery or the camera, or choose the default, and
 * returns a path to the caller as an extra. onClick starts the pick, onActivityResult hands the
 * returned Uri to an ImageImportTask, and finishWithPath closes the screen with RESULT_OK. The
 * download and decode helpers write through FileUtils and return a boolean, logging and swallowing
 * any exception. onCreate sets RESULT_CANCELED first, so leaving by back reports a cancel.
 */
package com.tallevel.voicechanger.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import cn.qmob.specialeffectvoicemaster.R;

import com.github.kevinsawicki.http.HttpRequest;
import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.dialogs.DialogUtils;
import com.tallevel.voicechanger.dialogs.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerActivity extends Activity {
    private static final int PICK_FROM_GALLERY_REQUEST = 100;
    private static final int PICK_FROM_CAMERA_REQUEST = 200;
    /**
     * Target width in pixels, used to derive the decode sample size.
     */
    private static final int MAX_SIZE = 320;
    
    protected ProgressDialog progressDialog;

    /**
     * Callers read the result under this extra key; the default button passes an empty string
     * here.
     */
    protected void finishWithPath(String path) {
        Intent response = new Intent();
        response.putExtra("extra.ImagePickerActivity.image", path);

        setResult(RESULT_OK, response);

        finish();
    }

    /**
     * Streams the Uri's contents by HTTP GET into destination in 4096-byte chunks, with a 5 s
     * connect timeout and a 20 s read timeout. It returns false on any exception, and a failure
     * midway can leave a partial file.
     */
    protected boolean downloadToFile(Uri source, File destination) {
        InputStream input = null;
        OutputStream output = null;
        boolean success = false ;

        try {

            input = HttpRequest.get(source.toString())
                    .connectTimeout(5000)
                    .readTimeout(20000)
                    .stream();

            output = FileUtils.openOutputStream(this, destination);

            byte[] buffer = new byte[4096];
            int readCount = 0;

            while( (readCount = input.read(buffer)) > 0 ) {
                output.write(buffer, 0, readCount);
            }

            success = true;


        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failed close on one still lets the other
            // close.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Decodes in two passes because the bounds-only first pass consumes the stream, which is why
     * the StreamSource is opened twice. The bitmap is re-encoded as JPEG at quality 80 into
     * AppConfig.frameJpgPath.
     */
    protected boolean decodeAndSaveImage(StreamSource streamSource) {
        InputStream input = null;
        OutputStream output = null;
        boolean success = false;

        try {
            input = streamSource.openInputStream();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);

            // This is integer division. A 1280-pixel-wide image gives 1280 / 320 = 4 and decodes
            // at a quarter of its width, while a width under 640 gives 0 or 1 and decodes at full
            // size. BitmapFactory rounds values that are not powers of two down.
            options.inSampleSize = options.outWidth / MAX_SIZE;

            input.close();
            input = streamSource.openInputStream();

            output = FileUtils.openOutputStream(ImagePickerActivity.this, new File(AppConfig.frameJpgPath));

            options.inJustDecodeBounds = false;
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which JPEG cannot store
            // anyway.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bmpTmp = BitmapFactory.decodeStream(input, null, options);
            // decodeStream returns null for data it cannot decode. The resulting
            // NullPointerException lands in the catch, so the method returns false.
            bmpTmp.compress(Bitmap.CompressFormat.JPEG, 80, output);

            bmpTmp.recycle();

            success = true;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
            case PICK_FROM_GALLERY_REQUEST:
                // A gallery result must carry a data Uri, and the whole Intent is passed on to the
                // import task.
                if(resultCode == RESULT_OK && data != null && data.getData() != null) {
                    if (AppConfig.debugEnabled) {
                        Log.v("VOICE_CHANGER", "Foto obtenida de galería: " + data.getData());
                    }

                    new ImageImportTask(this, data).execute();
                }
                break;
            case PICK_FROM_CAMERA_REQUEST:
                if(resultCode == RESULT_OK) {
                    // The camera writes to frameTmpPath, which onClick sets as EXTRA_OUTPUT, so
                    // the task gets a new Intent whose data is that file's Uri.
                    new ImageImportTask(this, new Intent(null, Uri.fromFile(new File(AppConfig.frameTmpPath)))).execute();
                }
                break;
        }
    }

    @SuppressLint("InlinedApi")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.galleryImageButton:
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setType("image/*");
                startActivityForResult(intentFromGallery, PICK_FROM_GALLERY_REQUEST);
                break;
            case R.id.cameraImageButton:
                Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCamera.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.frameTmpPath)));
                startActivityForResult(intentFromCamera, PICK_FROM_CAMERA_REQUEST);
                break;
            case R.id.defaultImageButton:
                finishWithPath("");
                break;
        }
    }
    


    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setResult(RESULT_CANCELED);
        
        setContentView(R.layout.activity_image_picker);

        // The camera button is hidden only when the device reports neither a rear nor a front
        // camera.
        if (    !getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                !getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
           ) {
            findViewById(R.id.cameraImageButtonLayout).setVisibility(View.GONE);
        }

        progressDialog =
                DialogUtils.createProgressDialog(this, null, getString(R.string.loading) + "...", true);
    }

}
