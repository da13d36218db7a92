/*
 * On click, free builds whose user has neither the extra-seconds flag nor extra seconds enabled
 * get the invite dialog. Every other case gets the plain share action.
 */
package com.tallevel.voicechanger.activities;

import android.preference.Preference;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.VoiceChangerApplication;

class RecommendClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferenceActivity activity;

    RecommendClickListener(MainPreferenceActivity host) {
        activity = host;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // If any one of the three checks fails, for example in a paid build, the user goes to
        // shareApp with a null second argument.
        if (AppConfig.isFree && !Preferences.getExtraSecondsFlag(activity) && !Preferences.isExtraSecondsEnabled(activity)) {
            VoiceChangerApplication.getInstance().showInviteDialog(activity);
        } else {
            VoiceChangerApplication.getInstance().shareApp(activity, null);
        }

        return true;
    }
}
