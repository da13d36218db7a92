/*
 * Handles a purchase result. The ads flag is stored as true and the remove-ads preference is taken
 * off the screen only when all three conditions pass: the check on result, the SKU match and the
 * payload match.
 */
package com.tallevel.voicechanger.activities;

import android.preference.PreferenceScreen;

import com.tallevel.voicechanger.Preferences;

import cn.qmob.specialeffectvoicemaster.R;

class IabPurchaseListener implements com.a.a.a.a.e {
    final MainPreferenceActivity activity;

    IabPurchaseListener(MainPreferenceActivity host) {
        activity = host;
    }

    @Override
    public void a(com.a.a.a.a.h result, com.a.a.a.a.i info) {
        if (result.b()) {
            if (info.a().equals(activity.getString(R.string.iab_sku_remove_ads))) {
                // Both strings from info must equal the SKU and payload resources sent with the
                // request. Any other purchase, or a payload mismatch, leaves the settings
                // untouched.
                if (info.b().equals(activity.getString(R.string.iab_payload_remove_ads))) {
                    Preferences.setAdsFlag(activity, true);

                    PreferenceScreen prefscr = activity.getPreferenceScreen();

                    prefscr.removePreference(activity.findPreference("removeAds"));
                }
            }
        }
    }
}
