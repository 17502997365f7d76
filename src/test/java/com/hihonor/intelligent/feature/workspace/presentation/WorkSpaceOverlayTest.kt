package com.hihonor.intelligent.feature.workspace.presentation

import android.content.Intent
import android.os.Binder
import android.view.WindowManager
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.remoteservice.LauncherOverlayService
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * The launcher binds the overlay service, hands it its window and opens it: the workspace that the
 * start's WorkSpace module binds puts the board in that window.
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
        overlay.closeOverlay(0)
        ShadowLooper.idleMainLooper()
    }
}
