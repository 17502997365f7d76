package com.hihonor.contentcard.myphone

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.cardbase.contract.IContentCardRefresh
import com.hihonor.contentcard.cardbase.contract.IContentCardTrackManager
import com.hihonor.contentcard.cardbase.contract.IContentCardUtil
import com.hihonor.contentcard.myphone.presentation.view.CustomTabLayout
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppContext

/** The mine page's "phone_module" card: the client builds it by name, and it opens its detail sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.hihonor.hiboard.start.StartExample.PlainApplication::class)
class MyPhoneCardTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.globalContext = app
        AppContext.application = app
        serviceCoreGlobalContext = app
        ContentCardClient.getInstance().init(
            app,
            object : IContentCardTrackManager {
                override fun onEvent(eventId: String, typesInt: Int, param: LinkedHashMap<String, String>) {}
            },
            object : IContentCardRefresh {},
            object : IContentCardUtil {
                override fun requestPermissionDialog(link: String) {}
                override fun closeRequestPermissionDialog() {}
                override fun getUserMsg(key: Boolean?): Map<String, String?> = emptyMap()
            }
        )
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
