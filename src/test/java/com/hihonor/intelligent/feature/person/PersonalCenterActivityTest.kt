package com.hihonor.intelligent.feature.person

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.PersonalCenterActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.SettingGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ClosePolicy

/**
 * The settings entry opens the personal center, a declared page, once the protocol is agreed.
 * (The page itself observes the floor cards, whose live data asks the workspace manager: it opens
 * once the workspace is bound.)
 */
@RunWith(StartExample.Runner::class)
class PersonalCenterActivityTest {

    @Test
    fun theSettingEntryOpensThePersonalCenterOnceTheProtocolIsAgreed() {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setProtocolAgreed(app, true)

        Robolectric.buildActivity(SettingGuideActivity::class.java).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PersonalCenterActivity::class.java.name, started.component!!.className)
        assertNotNull(app.packageManager.resolveActivity(started, 0))
    }
}
