/*
 * Tests the AppMarketExecutor singleton through its public maps. A click on a card for an app that
 * is not installed must record the app's state, ask the card's registered callback for a dialog,
 * and start TrafficDialogEmptyActivity carrying the card's channel data. Market events passed to
 * AppMarketListener must update the value held per package in appStateMap, which the buttons
 * observe. Both tests use the same executor instance, so entries added by one remain in its maps
 * for the other; they use different package names.
 */
package com.hihonor.intelligent.appmarketinstallation

import android.os.Looper
import com.hihonor.intelligent.appmarketinstallation.activity.TrafficDialogEmptyActivity
import com.hihonor.intelligent.appmarketinstallation.preset.AppMarketExecutor
import com.hihonor.intelligent.appmarketinstallation.preset.AppMarketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AgCardInfo
import unnamed.FolderDragCallback
import java.time.Duration

/** The app-market download executor behind the ag cards' and folders' download buttons. */
@RunWith(RobolectricTestRunner::class)
class AppMarketExecutorTest {

    /**
     * Each showFolderDialog call as package and status, so the test can demand exactly one dialog,
     * with status 1.
     */
    private val dialogs = mutableListOf<Pair<String?, Int>>()

    /**
     * The tip callbacks are left empty because only the dialog is asserted; getData returns the
     * card this callback was made for.
     */
    private fun callbackFor(card: AgCardInfo) = object : FolderDragCallback {
        override fun showFolderTip(appPackage: String?, status: Int) {}
        override fun showFolderDialog(appPackage: String?, status: Int, appName: String) {
            dialogs.add(appPackage to status)
        }
        override fun hideFolderTip(appPackage: String?, status: Int) {}
        override fun getData() = card
    }

    /**
     * Twenty rounds of a 50 ms real sleep plus 50 ms of main-looper time give background work
     * about a second, and posted or delayed main-thread work the same.
     */
    private fun waitForMain() {
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    fun clickOnAnUninstalledAppOpensTheMarketDetailPageThroughTheEmptyActivity() {
        val app = RuntimeEnvironment.getApplication()
        val card = AgCardInfo("card7", "com.example.notinstalled", 12, "sub3")
        val executor = AppMarketExecutor.getInstance()
        // Registered under the card's callbackKey so the click can find this callback for the
        // card.
        executor.agEventListenerMap[card.callbackKey] = callbackFor(card)

        executor.performClick(card, "0")
        waitForMain()

        // The market reports no state, so the app counts as not installed (6): the detail page opens.
        assertEquals(6, executor.appStateMap[card.packageName]?.value?.state)
        assertEquals(listOf<Pair<String?, Int>>(card.packageName to 1), dialogs)
        // nextStartedActivity takes the first activity the application has started and not yet
        // been read, here the one the click launched.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(TrafficDialogEmptyActivity::class.java.name, started.component?.className)
        assertEquals("detailPage", started.getStringExtra("targetDialog"))
        assertEquals(12, started.getIntExtra("channel", -1))
        assertEquals("sub3", started.getStringExtra("subChannel"))
        assertEquals("card7", started.getStringExtra("pkgCardId"))
        // The extras carry channel 12, sub-channel sub3 and id card7 from the AgCardInfo built
        // above, plus a downloadType of 3.
        assertEquals(3, started.getIntExtra("downloadType", 0))

        // No market app answers here, so the empty activity finishes after its one try.
        val activity = Robolectric.buildActivity(TrafficDialogEmptyActivity::class.java, started).setup().get()
        waitForMain()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun marketEventsPublishTheAppStateThatTheButtonsObserve() {
        val app = RuntimeEnvironment.getApplication()
        val executor = AppMarketExecutor.getInstance()
        val listener = AppMarketListener.instance
        // One bundle reports 40 of 100 done for com.example.app on channel 12; the event code
        // passed with it decides the state.
        val bundle = android.os.Bundle().apply {
            putInt("key_channel", 12)
            putString("key_package_name", "com.example.app")
            putLong("key_current_size", 40L)
            putLong("key_total_size", 100L)
        }

        // Downloading (5) shows as state 0 with its progress; installed (9) as state 5.
        listener.onDownloadInstallCallback(5, bundle)
        // The state is read only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle()
        val downloading = executor.appStateMap["com.example.app"]?.value
        assertEquals(0, downloading?.state)
        assertEquals(40L, downloading?.currSize)
        assertEquals(100L, downloading?.totalSize)

        // The same bundle is sent again; only the event code differs, and the stored state changes
        // from 0 to 5.
        listener.onDownloadInstallCallback(9, bundle)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, executor.appStateMap["com.example.app"]?.value?.state)
    }
}
