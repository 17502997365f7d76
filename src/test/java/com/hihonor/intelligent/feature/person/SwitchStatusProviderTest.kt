package com.hihonor.intelligent.feature.person

import com.hihonor.intelligent.feature.person.presentation.provider.SwitchStatusProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Other apps ask the board for its switch states through the provider's call method; only the
 * signed apps of its whitelist get an answer.
 */
@RunWith(RobolectricTestRunner::class)
class SwitchStatusProviderTest {

    @Test
    fun callerOutsideTheWhitelistGetsNoSwitchState() {
        val app = RuntimeEnvironment.getApplication()
        val provider = Robolectric.setupContentProvider(SwitchStatusProvider::class.java, AUTHORITY)

        // The binder transport hands the authority on (ContentProvider.call with four arguments).
        val result = provider.call(AUTHORITY, "getRecommendSwitch", null, null)

        assertEquals(8, result.getInt("result"))
        assertFalse(result.containsKey("switch_state"))
    }

    private companion object {
        const val AUTHORITY = "com.hihonor.hiboard.provider.switchstatus"
    }
}
