package com.hihonor.shortplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.hihonor.shortplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The binge-watch page asks the content server for its list; with no server it replaces its
 * loading state with the timeout error, without the network-settings button. Its login check goes
 * through the app's account config: signed out (no account app here), the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayBingeWatchActivityTest {
    @Test
    public void listThatCannotLoadShowsTimeoutState() throws Exception {
        ActivityController<ShortPlayBingeWatchActivity> controller =
                Robolectric.buildActivity(ShortPlayBingeWatchActivity.class).setup();
        ShortPlayBingeWatchActivity activity = controller.get();
        try {
            for (int i = 0; i < 100 && activity.viewState != 6; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(6, activity.viewState);
            assertEquals(View.VISIBLE, activity.noNetLayout.getVisibility());
            assertEquals(activity.getString(R.string.net_connect_timeout), activity.noNetText.getText().toString());
            assertEquals(View.GONE, activity.settingNetLayout.getVisibility());
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
