package com.hihonor.intelligent.feature.workspace.presentation

import android.content.Intent
import android.os.Binder
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.PermanentFloorAdapter
import com.hihonor.intelligent.feature.iconservicecard.presentation.adapter.IconServiceCardAdapter
import com.hihonor.intelligent.feature.person.presentation.ui.FastAppActivity
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import com.hihonor.intelligent.remoteservice.LauncherOverlayService
import com.hihonor.servicecore.utils.BroadcastUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import com.hihonor.intelligent.feature.mainpage.presentation.MainRecyclerView2
import com.hihonor.intelligent.iconservicecard.presentation.view.CardView
import unnamed.DelegateAdapter

/**
 * The board as a new user meets it, offline, through the start: the launcher's swipe slides it in,
 * the agreement's Agree opens the first-use guide, whose five pages lead to the board's floors, its
 * search box says what it is, the quick-service switch takes the last floor away and gives it back,
 * and the home key closes it.
 */
@RunWith(StartExample.Runner::class)
// Its own sandbox (a class loader of its own): the board's workspace is the process's one, and one
// that another test put in that test's window can't be put in this one's.
@Config(instrumentedPackages = ["com.hihonor.intelligent.feature.workspace.presentation"])
class BoardFromTheStartTest {

    /** One walk, as a user goes; each step checks one job on the way. */
    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: LauncherOverlayService? = null

    @Test
    fun fromTheLaunchersSwipeThroughTheGuideToTheFloorsAndHome() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(LauncherOverlayService::class.java).create().get()
        this.service = service
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()

        // The launcher's swipe slides the board in: its pages' lifecycle resumes.
        StartExample.swipeIn(overlay, StringBuilder())
        val board = WorkSpaceManager.getInstance().getWorkSpaceContainer() as HiBoardWorkspace
        assertTrue(board.isSlideIn())
        val owner = (app as DIAware).di.direct.instance<LifecycleOwner>(tag = "HiBoard")
        assertEquals(Lifecycle.State.RESUMED, owner.lifecycle.currentState)

        // Agree opens the first-use guide: five pages, then its button closes it.
        val guide = StartExample.taps("Agree,Next,Next,Next,Next")
        for (page in listOf("one", "two", "three", "four", "five")) {
            assertTrue(guide, guide.contains("Guide dialog title $page"))
        }
        val closed = StartExample.taps("Dialog confirm button")
        assertFalse(closed, closed.contains("Guide dialog"))
        // The person row's search box says what it is.
        val search = app.getString(com.hihonor.hiboard.feature_person.R.string.personal_floor_search_hint)
        assertTrue(closed, closed.lines().contains("  $search"))

        // Offline, the main list holds the floors that have clients: the quick-app row's one item
        // and the permanent cards' floor (no card without a server).
        val floors = (findList(board).adapter as DelegateAdapter).getAdapters()
        assertEquals(listOf(IconServiceCardAdapter::class.java, PermanentFloorAdapter::class.java), floors.map { it.javaClass })
        assertEquals(1, floors[0].itemCount)
        // The row's item holds the icon card's view.
        assertTrue(find(findList(board)) { it is CardView })

        // The quick-service switch turned off leaves the board nothing to show: its fallback shows;
        // turned on again, the quick-app row is back and the fallback goes.
        val noCards = app.getString(com.hihonor.hiboard.R.string.mainpage_underwriting_title)
        val switchPage = Robolectric.buildActivity(FastAppActivity::class.java).setup()
        val switch = switchPage.get().findViewById<android.view.View>(com.hihonor.hiboard.R.id.fast_app_service_switch)
        switch.performClick()
        assertTrue(settleUntil { StartExample.texts(board).contains(noCards) })
        switch.performClick()
        assertTrue(StartExample.texts(board), settleUntil { !StartExample.texts(board).contains(noCards) })
        switchPage.pause().stop().destroy()

        // The home key closes the board (the receivers run on the broadcast thread).
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        shadowOf(BroadcastUtils.getBroadcastHandler().looper).idle()
        ShadowLooper.idleMainLooper()
        assertTrue(WorkSpaceManager.getInstance().isOverlayClosed())
        assertFalse(board.isSlideIn())
    }

    /** Lets the app run (main looper and background work) until [done], for up to ten seconds. */
    private fun settleUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        return done()
    }

    private fun find(v: android.view.View, test: (android.view.View) -> Boolean): Boolean =
        test(v) || v is android.view.ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it), test) }

    private fun findList(v: android.view.View): RecyclerView =
        if (v is MainRecyclerView2) v
        else (0 until (v as android.view.ViewGroup).childCount).asSequence()
            .mapNotNull { runCatching { findList(v.getChildAt(it)) }.getOrNull() }.first()
}
