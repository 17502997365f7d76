package com.hihonor.intelligent.feature.person

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.PersonalCenterActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.SettingGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.hihonor.hiboard.R
import unnamed.ClosePolicy
import unnamed.LocalBoardServer

/**
 * The settings entry opens the personal center once the protocol is agreed, and the page comes up
 * with its entries (it observes the floor cards, whose live data asks the workspace manager that
 * the start's WorkSpace module binds). The agreement starts the board's requests: they go to the
 * local server, which the board's shared client then keeps for the run.
 */
@RunWith(StartExample.Runner::class)
class PersonalCenterActivityTest {

    @Test
    fun theSettingEntryOpensThePersonalCenterOnceTheProtocolIsAgreed() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        ClosePolicy.setProtocolAgreed(app, true)

        Robolectric.buildActivity(SettingGuideActivity::class.java).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PersonalCenterActivity::class.java.name, started.component!!.className)
        assertNotNull(app.packageManager.resolveActivity(started, 0))

        val page = Robolectric.buildActivity(PersonalCenterActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        val shows = StartExample.texts(page.window.decorView)
        assertTrue(shows, shows.contains(app.getString(R.string.personal_setting_item_name)))
    }
}
