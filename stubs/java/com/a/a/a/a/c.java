package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the in-app billing helper (a billing service, not rebuilt). Nothing is ever paid:
 * every purchase ends unpaid.
 */
public class c {
    public c(Context context, String publicKey) {
    }

    /** Setup: there is no billing service to connect to. */
    public void a(Object setupListener) {
    }

    /** Ends any purchase flow still marked as running: there is none. */
    public void a() {
    }

    public void a(Activity activity, String sku, int requestCode, e listener, String payload) {
        listener.a(new h(false), null);
    }

    /** No billing result is ever handled here. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
