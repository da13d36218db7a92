/*
 * Asks for confirmation before deleting the current recording. The dialog's listener gets this
 * object so the later delete task can reach the activity.
 */
package com.tallevel.voicechanger.activities;

import android.preference.Preference;

import com.tallevel.voicechanger.dialogs.DialogUtils;

import cn.qmob.specialeffectvoicemaster.R;

class DeleteRecordingClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferenceActivity activity;

    DeleteRecordingClickListener(MainPreferenceActivity host) {
        activity = host;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // No title is passed, so the dialog shows only the confirm message.
        DialogUtils.createMessageDialogWithListener(activity, null, R.string.delete_current_recording_confirm, new DeleteConfirmListener(this)).show();

        return true;
    }
}
