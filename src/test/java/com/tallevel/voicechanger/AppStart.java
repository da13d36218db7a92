/*
 * Launches FlashActivity against the servers from TestSupport, waits for the unlock answer, and
 * prints the record button text, every effect title and the unlock state. It asserts nothing; it
 * fails only on an exception or when the 20 s wait in waitFor times out.
 */
package com.tallevel.voicechanger;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.samsung.ui.FlashActivity;
import com.samsung.ui.UnlockTestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app as Android does, with the stand-in servers on loopback, and
 * prints what the main screen shows. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestSupport.startServers();
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Waits for the answer so the printed state is not -1.
        TestSupport.waitFor(() -> UnlockTestAccess.state() != -1);

        TextView record = (TextView) activity.findViewById(cn.qmob.specialeffectvoicemaster.R.id.recordImageButton);
        System.out.println("Main screen of " + activity.getString(cn.qmob.specialeffectvoicemaster.R.string.app_name));
        System.out.println("Record button: " + record.getText());
        ListAdapter effects = ((android.widget.ListView) activity.findViewById(cn.qmob.specialeffectvoicemaster.R.id.effectListView)).getAdapter();
        for (int i = 0; i < effects.getCount(); i++) {
            // Each adapter item is a ListItem whose title is held as a string resource id.
            System.out.println("Effect: " + activity.getString(((ListItem) effects.getItem(i)).getTitleRes()));
        }
        System.out.println("Unlock state from the unlock server: " + UnlockTestAccess.state() + " (0 unlocked, above 0 locked)");
    }
}
