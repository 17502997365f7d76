package com.hihonor.shortplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The short-play no-network tip's target: it opens the Wi-Fi settings and closes at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hihonor.hiboard.start.StartExample.PlainApplication.class)
public class NetworkDialogEmptyActivityTest {
    @Test
    public void opensWifiSettingsAndFinishes() {
        NetworkDialogEmptyActivity activity =
                Robolectric.buildActivity(NetworkDialogEmptyActivity.class).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
        // Started from an activity, so no new task is asked for.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(activity.isFinishing());
    }
}
