package stubs.ads;

import android.app.Activity;

/**
 * Stand-in for the interstitial ads helper (an ad service, not rebuilt): it shows no ad.
 */
public class AdsHelper {
    public void show(Activity activity) {
    }

    public void onVideoCreated(Activity activity) {
    }
}
