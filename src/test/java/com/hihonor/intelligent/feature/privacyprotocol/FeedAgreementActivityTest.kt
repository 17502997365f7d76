package com.hihonor.intelligent.feature.privacyprotocol

import android.content.Intent
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.FeedAgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The feed's agreement, which a feed link opens while the agreement is unsigned, hears home,
 * recents and dream while it shows, and lets go of them when it closes.
 */
@RunWith(StartExample.Runner::class)
class FeedAgreementActivityTest {

    @Test
    fun theAgreementHearsHomeWhileItShows() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val home = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        val before = app.getReceiversForIntent(home).size
        val privacy = Intent("com.hihonor.intelligent.feed.action.privacy")
        val agreement = Robolectric.buildActivity(FeedAgreementActivity::class.java, privacy).setup()
        assertEquals(before + 1, app.getReceiversForIntent(home).size)
        agreement.pause().stop().destroy()
        assertEquals(before, app.getReceiversForIntent(home).size)
    }
}
