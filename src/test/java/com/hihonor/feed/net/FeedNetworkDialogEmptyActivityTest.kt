/*
 * Starts the activity through its full setup and checks that it has already launched the wireless
 * settings with the "use_magic_ui" flag and is finishing.
 */
package com.hihonor.feed.net

import android.provider.Settings
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class FeedNetworkDialogEmptyActivityTest {

    @Test
    fun opensTheWirelessSettingsAndCloses() {
        val activity = Robolectric.buildActivity(FeedNetworkDialogEmptyActivity::class.java).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.action)
        // The extra defaults to false here, so the check fails if the page left it out.
        assertTrue(started.getBooleanExtra("use_magic_ui", false))
        assertTrue(activity.isFinishing)
    }
}
