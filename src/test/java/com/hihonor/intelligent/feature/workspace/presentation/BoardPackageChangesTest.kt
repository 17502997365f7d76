/*
 * Opens the overlay's board, then installs two packages and removes them again, each with its
 * matching package broadcast. It checks that no uncaught exception was recorded and that the board
 * is still slid in afterwards. The setup order matters: the agreement flag is set before the
 * service is built, and `windowAttached` comes before the swipe. The taps through the start pages
 * run before the workspace container is read as a `HiBoardWorkspace`. `settle()` gives each
 * package change time to finish before the next one starts.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.app.Service
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Binder
import android.view.WindowManager
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy
import java.util.Collections

/** With the board open, apps are installed and removed: the board stays and follows the changes. */
@RunWith(StartExample.Runner::class)
@Config(instrumentedPackages = ["com.hihonor.intelligent.feature.workspace.presentation.BoardPackageChangesTest"])
class BoardPackageChangesTest {
    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: Service? = null

    @Test
    fun installsAndRemovalsWithTheBoardOpenKeepItRunning() {
        val app = RuntimeEnvironment.getApplication()
        val thrown = Collections.synchronizedList(ArrayList<Throwable>())
        // The previous handler is kept so the replacement can still pass every exception on to it.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // What the package changes throw (a request that fails on OkHttp's threads is the network's).
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            if (e.stackTrace.none { it.className.startsWith("okhttp3.") }) thrown.add(e)
            // Exceptions are forwarded after being recorded, so the earlier handler's reporting
            // still happens.
            handler?.uncaughtException(t, e)
        }
        ClosePolicy.setProtocolAgreed(app, true)
        val service = Robolectric.buildService(overlayService()).create().get()
        this.service = service
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        StartExample.swipeIn(overlay, StringBuilder())
        // The labels are comma-separated, and they are tapped in the order given.
        StartExample.taps("Next,Next,Next,Next,Dialog confirm button")
        val board = WorkSpaceManager.getInstance().getWorkSpaceContainer() as HiBoardWorkspace

        // Each install is settled on its own, so the second package arrives only after the first
        // has been handled.
        for (name in listOf("com.example.pizza", "com.example.taxi")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$name")))
            settle()
        }
        for (name in listOf("com.example.pizza", "com.example.taxi")) {
            shadowOf(app.packageManager).deletePackage(name)
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:$name")))
            settle()
        }
        // Comparing against an empty list makes a failure print the recorded throwables
        // themselves.
        assertEquals(emptyList<Throwable>(), thrown.toList())
        // The board must still be slid in after two installs and two removals.
        assertTrue(board.isSlideIn())
    }

    @Suppress("UNCHECKED_CAST")
    private fun overlayService() =
        Class.forName("com.hihonor.intelligent.remoteservice.LauncherOverlayService") as Class<Service>

    private fun settle() {
        // Forty rounds of idling plus a 50 ms sleep give about two seconds per change, so work
        // done on other threads can post back to the main looper and run.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
    }
}
