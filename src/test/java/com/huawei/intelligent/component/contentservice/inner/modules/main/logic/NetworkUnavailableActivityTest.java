/*
 * Robolectric takes the no-network activity through its full setup in both cases. In the plain
 * case the title bar's text view and the activity's description field must hold the two string
 * resources, and a click on the navigation icon must set the activity finishing. When the starting
 * intent sets IS_FOR_OVER_SEA_AGREEMENT to true, a whole back-key press must leave the activity
 * running.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.huawei.intelligent.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The no-network page shows its title and retry text, and its title bar's back icon closes it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUnavailableActivityTest {
    @Test
    public void showsItsTitleAndRetryAndGoesBack() {
        NetworkUnavailableActivity activity = Robolectric.buildActivity(NetworkUnavailableActivity.class).setup().get();
        assertEquals(activity.getString(R.string.network_not_connection),
                ((TextView) activity.findViewById(R.id.hwappbarpattern_title)).getText().toString());
        assertEquals(activity.getString(R.string.no_network_retry), activity.mNetErrorDesc.getText().toString());

        // performClick runs the icon's listener at once, so isFinishing can be read straight
        // after.
        activity.findViewById(R.id.hwappbarpattern_navigation_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackKeyLeavesTheAgreementPageOpen() {
        Intent intent = new Intent().putExtra(NetworkUnavailableActivity.IS_FOR_OVER_SEA_AGREEMENT, true);
        NetworkUnavailableActivity activity =
                Robolectric.buildActivity(NetworkUnavailableActivity.class, intent).setup().get();
        // Both the down and the up event are sent, so the press is complete whichever half the
        // activity acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }
}
