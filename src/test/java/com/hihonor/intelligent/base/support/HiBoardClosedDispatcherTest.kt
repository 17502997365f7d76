/*
 * Checks that HiBoardClosedDispatcher reads the secure setting when it is constructed and follows
 * later changes: "false" reads as closed and "true" as open.
 */
package com.hihonor.intelligent.base.support

import android.provider.Settings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The board's closed state follows the launcher's "piflow_news_state" setting from the start. */
@RunWith(RobolectricTestRunner::class)
class HiBoardClosedDispatcherTest {
    @Test
    fun closedStateFollowsTheLauncherSetting() {
        val app = RuntimeEnvironment.getApplication()
        val resolver = app.contentResolver
        // Written before the dispatcher exists, so the first assertion shows the value is read at
        // construction and not only on change.
        Settings.Secure.putString(resolver, "piflow_news_state", "false")

        val dispatcher = HiBoardClosedDispatcher()
        assertTrue(dispatcher.isHiBoardClosed)

        Settings.Secure.putString(resolver, "piflow_news_state", "true")
        // The change is announced on the setting's URI. Idling the main looper then lets the
        // dispatcher's observer run before the check.
        resolver.notifyChange(Settings.Secure.getUriFor("piflow_news_state"), null)
        ShadowLooper.idleMainLooper()
        assertFalse(dispatcher.isHiBoardClosed)
    }
}
