package com.tallevel.voicechanger.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppRater {

    public static void rateNow(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
