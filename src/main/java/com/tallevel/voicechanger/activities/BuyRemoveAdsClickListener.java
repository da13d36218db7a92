/*
 * Starts the remove-ads in-app purchase when its preference is clicked. The activity's purchase
 * listener is passed along so the purchase result reaches it.
 */
package com.tallevel.voicechanger.activities;

import android.preference.Preference;

import cn.qmob.specialeffectvoicemaster.R;

class BuyRemoveAdsClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferenceActivity activity;

    BuyRemoveAdsClickListener(MainPreferenceActivity host) {
        activity = host;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.billingHelper.a();

        // Request code 1001 and the payload resource string go out with the SKU, and the purchase
        // listener checks that same payload string when the result comes back.
        activity.billingHelper.a(activity, activity.getString(R.string.iab_sku_remove_ads), 1001, activity.purchaseListener, activity.getString(R.string.iab_payload_remove_ads));

        return true;
    }
}
