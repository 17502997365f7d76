package com.hihonor.feed.net

import android.provider.Settings
import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.utils.config.init
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FeedNetworkDialogEmptyActivityTest {

    @Test
    fun opensTheWirelessSettingsAndCloses() {
        init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FeedNetworkDialogEmptyActivity::class.java).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.action)
        assertTrue(started.getBooleanExtra("use_magic_ui", false))
        assertTrue(activity.isFinishing)
    }
}
