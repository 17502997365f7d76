/*
 * Calls OOBEPrivacyProvider's call method directly. Each test checks both the
 * "update_hiboard_switch_result" flag in the returned bundle and ClosePolicy's agreement state.
 * The only case that counts as done and sets agreement is the known method name with the switch
 * extra set to true.
 */
package com.hihonor.intelligent.feature.oobe

import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.hihonor.intelligent.feature.oobe.presentation.OOBEPrivacyProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ClosePolicy

/**
 * The OOBE wizard tells the board whether the user agreed, through the provider's call method.
 */
@RunWith(RobolectricTestRunner::class)
class OOBEPrivacyProviderTest {

    private lateinit var provider: OOBEPrivacyProvider

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // setupContentProvider creates the provider and attaches it under this authority, as the
        // system would.
        provider = Robolectric.setupContentProvider(OOBEPrivacyProvider::class.java, "com.hihonor.hiboard.provider.oobe")
    }

    @Test
    fun oobeAgreementSwitchesTheBoardOn() {
        val extras = Bundle().apply { putBoolean("key_hiboard_oobe_switch", true) }
        val result = provider.call("update_hiboard_switch", null, extras)

        assertNotNull(result)
        assertTrue(result!!.getBoolean("update_hiboard_switch_result"))
        assertTrue(ClosePolicy.isAgreed())
        assertTrue(ClosePolicy.isFromOobe())
    }

    @Test
    fun anUpdateWithoutItsStatusIsNotReportedDone() {
        // With null extras there is no switch value, so the result flag is false and agreement
        // stays off.
        val result = provider.call("update_hiboard_switch", null, null)

        assertFalse(result!!.getBoolean("update_hiboard_switch_result"))
        assertFalse(ClosePolicy.isAgreed())
    }

    @Test
    fun unknownMethodChangesNothing() {
        val extras = Bundle().apply { putBoolean("key_hiboard_oobe_switch", true) }
        // These are the same extras as the passing case under another method name, so the method
        // name alone decides whether the update runs.
        val result = provider.call("something_else", null, extras)

        assertFalse(result!!.getBoolean("update_hiboard_switch_result"))
        assertFalse(ClosePolicy.isAgreed())
    }
}
