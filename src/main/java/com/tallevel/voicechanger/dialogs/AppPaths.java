package com.tallevel.voicechanger.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.qmob.specialeffectvoicemaster.R;

public class AppPaths {

    /**
     * True when external storage is mounted. Otherwise false, after an error dialog when asked.
     */
    public static boolean ensureStorage(Activity activity, boolean showError) {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        if (!mounted && showError) {
            DialogUtils.createMessageDialog(activity, null, R.string.storage_not_available).show();
        }

        return mounted;
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
