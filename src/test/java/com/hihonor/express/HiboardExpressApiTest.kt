package com.hihonor.express

import android.content.Intent
import android.net.Uri
import com.hihonor.express.api.HiboardExpressApi
import com.hihonor.express.presentation.dispatch.presenter.BindDispatchPresenter
import com.hihonor.express.presentation.dispatch.presenter.DispatchManager
import com.hihonor.express.presentation.dispatch.presenter.MainDispatchPresenter
import com.hihonor.express.presentation.ui.activity.ExpressEmptyActivity
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ServiceControlManager

@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:express")
class HiboardExpressApiTest {
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun startPublishesTheResidentCardToTheWidgetsAndDestroyLetsGo() {
        val cards = ServiceControlManager.getInstance().cardLiveData
        // Privacy not signed: start loads only the stored resident card, which the widget
        // manager observes.
        HiboardExpressApi.start()
        idleUntil { cards.value != null }
        assertEquals(0, cards.value!!.phoneCount)
        assertTrue(cards.hasObservers())

        var finished = false
        HiboardExpressApi.destroy { finished = true }
        idleUntil { finished }
        assertTrue(finished)
        assertFalse(cards.hasObservers())
    }

    @Test
    fun initRegistersTheManifestPresentersAndAMainLinkRunsThePrivacyRuleFirst() {
        val app = RuntimeEnvironment.getApplication()

        val mainLink = Intent(Intent.ACTION_VIEW, Uri.parse("express://com.hihonor.hiboard/main"))
        assertTrue(DispatchManager.findDispatcher(mainLink) is MainDispatchPresenter)
        // A link no registered presenter matches falls back to the bind presenter.
        val otherLink = Intent(Intent.ACTION_VIEW, Uri.parse("express://com.hihonor.hiboard/nowhere"))
        assertTrue(DispatchManager.findDispatcher(otherLink) is BindDispatchPresenter)

        // Privacy not signed: the main presenter's HonorSDK rule depends on the privacy rule (both
        // registered from the manifest), which opens the privacy screen before any account check.
        Robolectric.buildActivity(ExpressEmptyActivity::class.java, mainLink).setup()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.hihonor.intelligent.express.action.privacy", started.action)
    }
}
