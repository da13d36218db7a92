/*
 * When the feedback preference is clicked, this opens a mail app through a mailto view intent,
 * with the app name as the subject.
 */
package com.tallevel.voicechanger.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import cn.qmob.specialeffectvoicemaster.R;

class MailFeedbackClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferenceActivity activity;

    MailFeedbackClickListener(MainPreferenceActivity host) {
        activity = host;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The recipient is fixed inside the URI. Only the subject is added as an extra, for mail
        // apps that read EXTRA_SUBJECT.
        i.setData(Uri.parse("mailto:feedback@mail.example"));
        i.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(i);

        return true;
    }
}
