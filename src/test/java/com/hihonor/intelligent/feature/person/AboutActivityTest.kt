package com.hihonor.intelligent.feature.person

import android.os.Looper
import com.hihonor.intelligent.feature.person.presentation.ui.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The about page, bound through the person module's mapper: its entries open the licence, agreement and privacy pages. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun theLicenceAgreementAndPrivacyEntriesOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val ui = "com.hihonor.intelligent.feature.privacyprotocol.presentation.ui."
        val entries = listOf(
            activity.binding.rytpermissionLayout to "OpenLicenseActivity",
            activity.binding.versionUpdateList to "UserAgreementActivity",
            activity.binding.runtimePermissionLayout to "PrivacySummaryActivity",
        )
        for ((entry, page) in entries) {
            entry.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(ui + page, started?.component?.className)
            // Taps closer than the double-click window count once; the next entry waits it out.
            Thread.sleep(900)
        }
    }
}
