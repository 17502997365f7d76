package com.hihonor.intelligent.feature.workspace.presentation

import android.app.Application
import android.content.Intent
import android.os.Binder
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.core.base.dispatch.api.StatusBarClickObserver
import com.hihonor.intelligent.core.base.dispatch.impl.StatusBarClickDispatcher
import com.hihonor.intelligent.feature.workspace.boardcast.StatusBroadcastReceiver
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import com.hihonor.intelligent.remoteservice.LauncherOverlayService
import com.hihonor.servicecore.utils.BroadcastUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy
import unnamed.LocalBoardServer

/**
 * The launcher binds the overlay service, hands it its window and opens it: the workspace that the
 * start's WorkSpace module binds puts the board in that window, and the board's lifecycle owner
 * starts. The module's status-bar receiver hands a tap on the status bar to the board's pages while
 * the board is open. (The workspace manager is the process's one: each test first takes away the
 * window that an earlier test left, as the launcher does when its window goes.)
 */
@RunWith(StartExample.Runner::class)
class WorkSpaceOverlayTest {

    @Test
    fun theLaunchersWindowShowsTheBoard() {
        val app = RuntimeEnvironment.getApplication()
        val overlay = launcherOverlay()

        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        overlay.openOverlay(0, null)
        ShadowLooper.idleMainLooper()

        val board = WorkSpaceManager.getInstance().getWorkSpaceContainer()
        assertTrue("$board", board is HiBoardWorkspace && board.isAttachedToWindow)
        // The pages (the person floor, the quick-engine cards) observe the board's "HiBoard" owner,
        // which starts once the board is in the window.
        val owner = (app as DIAware).di.direct.instance<LifecycleOwner>(tag = "HiBoard")
        assertEquals(Lifecycle.State.STARTED, owner.lifecycle.currentState)
        overlay.closeOverlay(0)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aStatusBarTapReachesThePagesWhileTheBoardIsOpen() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        ClosePolicy.setProtocolAgreed(app, true)
        val overlay = launcherOverlay()
        val taps = mutableListOf<String>()
        val page = object : StatusBarClickObserver() {
            override fun statusBarClick(event: String) {
                taps.add(event)
            }
        }
        StatusBarClickDispatcher.registerObserver(page)
        val tap = Intent(StatusBroadcastReceiver.clickAction)
        deliver(app, tap)
        assertEquals(emptyList<String>(), taps)

        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        overlay.openOverlay(0, null)
        ShadowLooper.idleMainLooper()
        deliver(app, tap)
        assertEquals(listOf("STATUS_BAR_CLICK_EVENT_CONFIRM"), taps)
        StatusBarClickDispatcher.removeObserver(page)
    }

    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: LauncherOverlayService? = null

    private fun launcherOverlay(): ILauncherOverlayService.ServiceStub {
        val service = Robolectric.buildService(LauncherOverlayService::class.java).create().get()
        this.service = service
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowDetached()
        ShadowLooper.idleMainLooper()
        return overlay
    }

    /**
     * The status bar sends the tap under the receiver's permission; the receivers run on the
     * broadcast thread, which hands the tap to the main thread.
     */
    private fun deliver(app: Application, intent: Intent) {
        shadowOf(app).grantPermissions("hihonor.permission.CLICK_STATUSBAR_BROADCAST")
        app.sendBroadcast(intent)
        shadowOf(BroadcastUtils.getBroadcastHandler().looper).idle()
        ShadowLooper.idleMainLooper()
    }
}
