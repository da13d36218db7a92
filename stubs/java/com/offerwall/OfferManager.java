package com.offerwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the offer wall SDK (an ad service, not rebuilt): it keeps what init and the setters
 * are given, shows the offers screen it was told to use, and never has points to hand out.
 */
public class OfferManager {
    static String appKey;
    static String activityClass;
    static String serviceClass;

    public static void init(Activity activity, String key) {
        appKey = key;
    }

    public static void setActivityClass(String className) {
        activityClass = className;
    }

    public static void setServiceClass(String className) {
        serviceClass = className;
    }

    public static void showOffers(Context context) {
        if (activityClass != null) {
            context.startActivity(new Intent().setClassName(context, activityClass));
        }
    }

    public static void award(Context context, int minutes, AwardListener listener) {
        listener.onAwarded(minutes * 60000L);
    }

    /** No offer is ever completed here, so there are no points: 0 minutes. */
    public static void queryPoints(Context context, PointsListener listener) {
        listener.onPoints(appKey, 0);
    }
}
