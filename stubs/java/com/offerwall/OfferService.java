package com.offerwall;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the offer wall SDK's background service: it does nothing. */
public class OfferService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
