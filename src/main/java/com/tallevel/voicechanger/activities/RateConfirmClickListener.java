/*
 * When the user confirms the rate dialog, this opens the app's rating page through AppRater with
 * the configured home URL. The dialog and button arguments are not consulted.
 */
package com.tallevel.voicechanger.activities;

import android.content.DialogInterface;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.dialogs.AppRater;

class RateConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateConfirmClickListener(MainActivity host) {
        activity = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppRater.rateNow(activity, AppConfig.homeUrl);
    }
}
