package com.hihonor.intelligent.feature.mainpage.presentation

import android.app.Service
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Bundle
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import android.app.AlertDialog
import java.util.concurrent.TimeUnit
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.DefaultPageSettingActivity
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy
import unnamed.MainDiModule

/**
 * On a phone that offers the mine page, the user, with the board open, picks the mine page as the
 * board's default (which turns it on) in the board's settings; back on the board, it shows the mine page.
 */
@RunWith(StartExample.Runner::class)
@Config(
    instrumentedPackages = ["com.hihonor.intelligent.feature.mainpage.presentation.DefaultPageTest"],
    shadows = [MagicApi38Properties::class]
)
class DefaultPageTest {
    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: Service? = null

    @Test
    fun theBoardShowsThePageChosenAsDefaultWhileItWasOpen() {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setProtocolAgreed(app, true)
        // The phone's account app offers the mine page.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.hihonor.id"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.hihonor.id"
                metaData = Bundle().apply { putInt("support_show_mine", 1) }
            }
        })
        @Suppress("UNCHECKED_CAST")
        val overlayService = Class.forName("com.hihonor.intelligent.remoteservice.LauncherOverlayService") as Class<Service>
        val service = Robolectric.buildService(overlayService).create().get()
        this.service = service
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        StartExample.swipeIn(overlay, StringBuilder())
        StartExample.taps("Next,Next,Next,Next,Dialog confirm button")

        // From the board, its settings' default page: the mine page's radio, then the dialog's
        // confirm, which turns the mine page on; then back to the board.
        val settings = Robolectric.buildActivity(DefaultPageSettingActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        settings.get().findViewById<View>(com.hihonor.hiboard.R.id.mine_check).performClick()
        ShadowLooper.idleMainLooper()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settings.pause().stop().destroy()
        repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        // The choice is applied off the main thread; on a loaded machine it may land later.
        repeat(100) {
            if (!MainDiModule.minePage.getGlobalVisibleRect(Rect())) {
                Thread.sleep(100)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            }
        }

        // The page that the board's pager shows: the mine page, the service page out of sight.
        assertTrue(MainDiModule.minePage.getGlobalVisibleRect(Rect()))
        assertFalse(MainDiModule.servicePage.getGlobalVisibleRect(Rect()))
    }
}
