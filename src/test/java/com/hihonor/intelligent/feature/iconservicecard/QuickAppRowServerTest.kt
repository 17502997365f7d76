package com.hihonor.intelligent.feature.iconservicecard

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.view.WindowManager
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.iconservicecard.presentation.view.ItemView
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.LocalBoardServer
import unnamed.ServiceCardHost

/**
 * With the board routed to its server (the agreement signed), the launcher's swipe and the guide
 * lead to the quick-app row showing the services of the server's list by their names, and a tap on
 * one opens its link.
 */
@RunWith(StartExample.Runner::class)
// A sandbox of its own: the board and its row are the process's one.
@Config(instrumentedPackages = ["com.hihonor.intelligent.feature.iconservicecard.QuickAppRowServerTest"])
class QuickAppRowServerTest {
    /** Held as the system holds a bound service: the overlay's binder keeps it only weakly. */
    private var service: Service? = null

    @Test
    fun theRowShowsTheServersServices() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        val names = (1..9).map { "Service $it" }
        // The row keeps only services with an icon (a blank icon address makes one invalid).
        val icon = java.io.File(app.cacheDir, "icon.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        LocalBoardServer.answer(
            "/uic/v3/fastService/list",
            """{"code":"0","success":true,"data":{"customizeServices":[""" + names.mapIndexed { i, name ->
                """{"serviceId":"S$i","serviceName":"$name","picIconSmallUrl":"${Uri.fromFile(icon)}","skipUrls":[{"actionType":"1","deepLink":"https://example.com/s$i"}]}"""
            }.joinToString(",") + "]}}"
        )
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName("com.hihonor.intelligent.remoteservice.LauncherOverlayService") as Class<Service>
        service = Robolectric.buildService(cls).create().get()
        val overlay = service!!.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        StartExample.swipeIn(overlay, StringBuilder())
        val shown = StartExample.taps("Next,Next,Next,Next,Dialog confirm button")

        val deadline = System.currentTimeMillis() + 20_000
        while (ServiceCardHost.instance.helper.items.none { it.name() == names[0] } && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val row = ServiceCardHost.instance.helper.cardView
        assertNotNull(shown, row)
        val shownNames = (0 until row!!.childCount).map { (row.getChildAt(it) as ItemView).nameView?.text.toString() }
        assertEquals(names, shownNames.take(names.size))
        row.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals("https://example.com/s0", opened?.dataString)
    }
}
