/*
 * Forwards every broadcast it receives to one of two services: the install-referrer action goes to
 * InstallReferrerIntentService, and any other action goes to GcmIntentService.
 */
package com.tallevel.voicechanger.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a system broadcast on to its service: the install referrer to InstallReferrerIntentService,
 * a push message to GcmIntentService.
 */
public class ServiceStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Class<?> service = "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())
                ? InstallReferrerIntentService.class : GcmIntentService.class;
        // Copying the intent keeps its action and extras for the service, and setClass only
        // changes where it is delivered.
        context.startService(new Intent(intent).setClass(context, service));
    }
}
