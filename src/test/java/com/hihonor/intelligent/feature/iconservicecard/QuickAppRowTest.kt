package com.hihonor.intelligent.feature.iconservicecard

import android.app.Service
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Binder
import android.provider.MediaStore
import android.view.WindowManager
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.iconservicecard.presentation.view.ItemView
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ServiceCardHost

/**
 * Offline, on a phone whose preset apps are installed, the board's Agree and the guide lead to the
 * quick-app row showing those apps by their names, and a tap on one opens it (Gallery, Browser).
 */
@RunWith(StartExample.Runner::class)
// A sandbox of its own: the board and its row are the process's one.
@Config(instrumentedPackages = ["com.hihonor.intelligent.feature.iconservicecard.QuickAppRowTest"])
class QuickAppRowTest {
    /** Held as the system holds a bound service: the overlay's binder keeps it only weakly. */
    private var service: Service? = null

    private val installed = listOf(
        "com.hihonor.photos" to "Gallery", "com.hihonor.camera" to "Camera", "com.hihonor.mms" to "Messages",
        "com.hihonor.appmarket" to "Market", "com.hihonor.search" to "Search", "com.hihonor.ouc" to "Update",
        "com.huawei.browser" to "Browser", "com.android.settings" to "Settings", "com.hihonor.parentcontrol" to "Healthy use"
    )

    @Test
    fun afterTheAgreementTheRowShowsThePresetAppsAndATapOpensOne() {
        val app = RuntimeEnvironment.getApplication()
        for ((pkg, label) in installed) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
            shadowOf(app.packageManager).setApplicationIcon(pkg, ColorDrawable(0xff3366cc.toInt()))
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName("com.hihonor.intelligent.remoteservice.LauncherOverlayService") as Class<Service>
        service = Robolectric.buildService(cls).create().get()
        val overlay = service!!.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        StartExample.swipeIn(overlay, StringBuilder())
        val shown = StartExample.taps("Agree,Next,Next,Next,Next,Dialog confirm button")

        // The row's list is assembled in the background.
        val deadline = System.currentTimeMillis() + 10_000
        while (ServiceCardHost.instance.helper.items.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val row = checkNotNull(ServiceCardHost.instance.helper.cardView) { shown }
        val names = (0 until row.childCount).map { (row.getChildAt(it) as ItemView).nameView?.text.toString() }
        assertEquals(installed.map { it.second }.sorted() + "More", names.dropLast(1).sorted() + names.last())

        row.getChildAt(names.indexOf("Gallery")).performClick()
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, opened?.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, opened?.data)

        // The browser opens at the address of the bundled browser_uri.json (tapped after the row's
        // guard against double taps, 800 ms, as a user's next tap comes).
        Thread.sleep(1_000)
        row.getChildAt(names.indexOf("Browser")).performClick()
        ShadowLooper.idleMainLooper()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser?.action)
        assertEquals("https://www.example.com/", browser?.dataString)
    }
}
