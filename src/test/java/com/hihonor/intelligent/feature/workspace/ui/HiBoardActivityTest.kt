package com.hihonor.intelligent.feature.workspace.ui

import android.content.Intent
import android.os.Binder
import android.view.View
import android.view.WindowManager
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.workspace.presentation.WorkSpaceManager
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import com.hihonor.intelligent.remoteservice.LauncherOverlayService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The board's page and the launcher's window share the one workspace: the page takes it from the
 * window that showed the board, and the launcher's next open takes it back while the page is in the
 * background.
 */
@RunWith(StartExample.Runner::class)
// Its own sandbox: the workspace keeps the window manager of the application that first made it,
// which a later test's application no longer has.
@Config(instrumentedPackages = ["com.hihonor.intelligent.feature.workspace.ui"])
class HiBoardActivityTest {

    /** Held here: the overlay's binder holds its service weakly. */
    private lateinit var service: LauncherOverlayService

    @Test
    fun thePageAndTheLaunchersWindowHandTheWorkspaceOn() {
        service = Robolectric.buildService(LauncherOverlayService::class.java).create().get()
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        overlay.openOverlay(0, null)
        overlay.closeOverlay(0)
        ShadowLooper.idleMainLooper()

        Robolectric.buildActivity(HiBoardActivity::class.java).setup().pause().stop()
        val board = WorkSpaceManager.getInstance().getWorkSpaceContainer()!!
        assertEquals(android.R.id.content, (board.parent as View).id)

        overlay.openOverlay(0, null)
        ShadowLooper.idleMainLooper()
        assertTrue("${board.parent}", board.parent !is View && board.isAttachedToWindow)
    }
}
