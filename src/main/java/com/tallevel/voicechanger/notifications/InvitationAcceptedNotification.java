/*
 * Builds and posts one notification that cancels itself when tapped and opens FlashActivity.
 * Because the notification id is fixed, a second show() replaces the notification already posted
 * rather than adding another.
 */
package com.tallevel.voicechanger.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.qmob.specialeffectvoicemaster.R;

import com.samsung.ui.FlashActivity;

/**
 * Tells the user that an invited friend installed the app and the extra recording time is
 * unlocked. Tapping it opens the app.
 */
public class InvitationAcceptedNotification {
    private final Context context;

    public InvitationAcceptedNotification(Context context) {
        this.context = context;
    }

    public void show() {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent
        // and update it, rather than create a new one each time.
        PendingIntent openApp = PendingIntent.getActivity(context, 0,
                new Intent(context, FlashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.invitation_accepted))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build();

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
    }
}
