package com.hihonor.intelligent.feature.workspace.presentation

import android.app.Application
import android.content.Intent
import android.os.Binder
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy
import unnamed.IntelligentServiceLocator
import unnamed.LocalBoardServer

/**
 * The launcher binds the overlay service, hands it its window and opens it: the workspace that the
 * start's WorkSpace module binds puts the board in that window, and the board's lifecycle owner
 * starts. The module's status-bar receiver hands a tap on the status bar to the board's pages while
 * the board is open.
 */
@RunWith(StartExample.Runner::class)
class WorkSpaceOverlayTest {

    @Test
    fun theLaunchersWindowShowsTheBoard() {
        val service = Robolectric.buildService(LauncherOverlayService::class.java).create().get()
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        val params = WindowManager.LayoutParams().apply { token = Binder() }

        overlay.windowAttached(params, null, 0)
        ShadowLooper.idleMainLooper()
        overlay.openOverlay(0, null)
        ShadowLooper.idleMainLooper()

        val board = WorkSpaceManager.getInstance().getWorkSpaceContainer()
        assertTrue("$board", board is HiBoardWorkspace && board.isAttachedToWindow)
        // The pages (the person floor, the quick-engine cards) observe the board's "HiBoard" owner,
        // which starts once the board is in the window.
        assertEquals(Lifecycle.State.STARTED, IntelligentServiceLocator.lifecycleOwner.lifecycle.currentState)
        overlay.closeOverlay(0)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aStatusBarTapReachesThePagesWhileTheBoardIsOpen() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        ClosePolicy.setProtocolAgreed(app, true)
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

        val service = Robolectric.buildService(LauncherOverlayService::class.java).create().get()
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        overlay.openOverlay(0, null)
        ShadowLooper.idleMainLooper()
        deliver(app, tap)
        assertEquals(listOf("STATUS_BAR_CLICK_EVENT_CONFIRM"), taps)
        StatusBarClickDispatcher.removeObserver(page)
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
