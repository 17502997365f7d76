package com.hihonor.contentcard.myphone

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.myphone.presentation.view.CustomTabLayout
import com.hihonor.hiboard.start.StartExample
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.MineDependencies

/** The mine page's "phone_module" card: the client builds it by name, and it opens its detail sheet. */
@RunWith(StartExample.Runner::class)
// A sandbox of its own (a fresh process): the content card client is the process's one and keeps the
// context of the application that first set it up, so the market would open in an earlier test's.
@Config(instrumentedPackages = ["com.hihonor.contentcard.myphone.MyPhoneCardTest"])
class MyPhoneCardTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The board's content card manager, as its content card floor obtains it: the mine card
        // manager that it starts sets the content card client up.
        MineDependencies.contentCardManager
    }

    @Test
    fun phoneCardSendsToTheMarketWithoutPhoneServiceAndShowsItsDetailSheet() {
        val card = ContentCardClient.getInstance().createCard(ContentCardInfo("phone_module", "com.hihonor.hiboard", 1))
        assertTrue(card is MyPhoneCard)

        // No phone service app here: the detail page stays shut and the market opens on the app.
        assertFalse(card!!.allowJumpDetailPage())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("market", intent.data?.scheme)
        assertEquals("com.hihonor.phoneservice", intent.data?.getQueryParameter("id"))

        // The detail page is the my-phone bottom sheet, with its family tabs.
        val sheet = card.getDetailPage(null, {}, null)
        assertTrue(sheet is HwBottomSheet)
        assertNotNull(sheet!!.findViewById<CustomTabLayout>(R.id.ctl_user))
    }
}
