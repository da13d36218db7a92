package com.tallevel.voicechanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.samsung.ui.FlashActivity;
import com.samsung.ui.UnlockTestAccess;
import com.tallevel.voicechanger.TestSupport;
import com.tallevel.voicechanger.VoiceChangerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
    }

    @Test
    public void launchShowsRecordButtonAndEffectsAndRunsUnlockCheck() throws Exception {
        final FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();

        assertNotNull(VoiceChangerApplication.getInstance().getAnalytics());
        assertEquals(View.VISIBLE, activity.recordImageButton.getVisibility());
        assertEquals(29, activity.effectListView.getAdapter().getCount());
        TestSupport.waitFor(() -> UnlockTestAccess.state() != -1);
        assertNotEquals(0, UnlockTestAccess.state());
    }
}
