/*
 * Settings screen built from the preferences XML, with click listeners bound to the feedback,
 * recommend, remove-ads and delete-recording entries. The delete entry is removed when no file
 * exists at AppConfig.recordWavPath. onCreate builds a billing helper from a key decrypted with
 * AesHelper, and onActivityResult offers each result to that helper first.
 */
package com.tallevel.voicechanger.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.Preferences;
import com.tallevel.voicechanger.dialogs.AesHelper;

import java.io.File;

public class MainPreferenceActivity extends PreferenceActivity  {
    protected com.a.a.a.a.c billingHelper;
	
    /**
     * The listeners are created along with the activity, before onCreate binds them to
     * preferences.
     */
    protected Preference.OnPreferenceClickListener feedbackClickListener = new MailFeedbackClickListener(this);
    protected Preference.OnPreferenceClickListener recommendClickListener = new RecommendClickListener(this);
    protected Preference.OnPreferenceClickListener removeAdsClickListener = new BuyRemoveAdsClickListener(this);
	protected Preference.OnPreferenceClickListener deleteRecordingListener = new DeleteRecordingClickListener(this);
    com.a.a.a.a.e purchaseListener = new IabPurchaseListener(this);


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the helper returns true, the result is not passed to super, and while the helper is
		// still null nothing is passed on either.
		if (billingHelper != null && !billingHelper.a(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
    }

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
		// findPreference returns null for a key missing from the XML, so each of these keys must
		// exist in R.xml.preferences or the call throws.
		findPreference("deleteCurrentRecording").setOnPreferenceClickListener(deleteRecordingListener);
		findPreference("feedback").setOnPreferenceClickListener(feedbackClickListener);
		findPreference("recommend").setOnPreferenceClickListener(recommendClickListener);
		findPreference("removeAds").setOnPreferenceClickListener(removeAdsClickListener);

		// This is checked once per onCreate, so a recording made later does not bring the entry
		// back until the screen is recreated.
		if (!(new File(AppConfig.recordWavPath)).exists()) {
			getPreferenceScreen().removePreference(findPreference("deleteCurrentRecording"));
		}

		if (AppConfig.mode == 1 && !Preferences.getAdsFlag(this) && Preferences.getAruFlag(this)) {
		}

        if (AppConfig.isFree && !Preferences.getExtraSecondsFlag(this) && !Preferences.isExtraSecondsEnabled(this)) {
        }
		
		// The up arrow is requested only from Honeycomb on, and onOptionsItemSelected closes the
		// screen when home is tapped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
		}

        String iabEncryptedPublicKey = "";

        // If decryption throws, the stack trace is printed and the helper is still built, with the
        // empty string as its key.
        try {
            iabEncryptedPublicKey = AesHelper.decrypt(this, getString(R.string.iab_encrypted_public_key), "IAB_KEY_PASSWORD", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        billingHelper = new com.a.a.a.a.c(this, iabEncryptedPublicKey);
		billingHelper.a(null);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
    	    case android.R.id.home:
    	        finish();
    	        return true;
    	    default:
                return super.onOptionsItemSelected(item);
        }
    }
}
