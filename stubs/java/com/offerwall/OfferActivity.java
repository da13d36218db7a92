package com.offerwall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the offer wall SDK's offers screen: a plain screen with no offers. */
public class OfferActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("No offers available");
        setContentView(text);
    }
}
