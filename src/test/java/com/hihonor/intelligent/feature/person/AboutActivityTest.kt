package com.hihonor.intelligent.feature.person

import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.AboutActivity
import com.hihonor.servicecore.utils.config.init
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppContext

/** The about page, bound through the person module's mapper: its entries open the licence, agreement and privacy pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class AboutActivityTest {

    @Test
    fun theLicenceAgreementAndPrivacyEntriesOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        // What the application does at its start.
        init(app)
        AppContext.globalContext = app
        AppContext.application = app
        MMKV.initialize(app)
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
