package com.hihonor.intelligent.feature.infocard

import android.app.AlertDialog
import android.content.Intent
import com.hihonor.intelligent.feature.infocard.presentation.ui.FeedSwitchDialogActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.jeremyliao.liveeventbus.utils.AppUtils
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The feed's switch rule opens the info-flow switch page by its action; the page asks to turn the
 * info flow on, and the answer goes back to the rule on the switch event.
 */
@RunWith(RobolectricTestRunner::class)
class FeedSwitchDialogActivityTest {
    @Test
    fun theSwitchActionOpensTheDialogAndTurningOnAnswersTheRule() {
        val app = RuntimeEnvironment.getApplication()
        // As InfoFlowSwitchDispatchRule starts it.
        val intent = Intent("com.hihonor.intelligent.feed.action.switch").setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(FeedSwitchDialogActivity::class.java.name, resolved.name)
        // The bus library keeps the first application that it met for its cross-process posts and
        // their receiver, for the whole run: after other tests, it is handed this test's.
        AppUtils::class.java.getDeclaredField("sApplication").apply { isAccessible = true }.set(null, null)
        LiveEventBusCore::class.java.getDeclaredField("isRegisterReceiver").apply { isAccessible = true }
            .setBoolean(LiveEventBusCore.get(), false)
        LiveEventBus.config().setContext(app)
        val answers = mutableListOf<String>()
        LiveEventBus.get("FEED_SWITCH_ACTIVITY_EVENT", String::class.java).observeForever { answers.add(it) }

        val activity = Robolectric.buildActivity(FeedSwitchDialogActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Information flow", shadowOf(dialog).title.toString())

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("AGREEMENT_CONFIRM"), answers)
        assertTrue(activity.isFinishing)
    }
}
