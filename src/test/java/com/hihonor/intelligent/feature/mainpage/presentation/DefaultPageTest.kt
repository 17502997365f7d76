package com.hihonor.intelligent.feature.mainpage.presentation

import android.app.Service
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.app.AlertDialog
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.DefaultPageSettingActivity
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy
import unnamed.MineUtils

/**
 * On a phone that offers the mine page, the user picks it as the board's default page (which turns
 * it on); the board, opened afterwards, opens on it.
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
    fun theBoardOpensOnThePageChosenAsDefault() {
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
        val settings = Robolectric.buildActivity(DefaultPageSettingActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // The mine page's radio, then the dialog's confirm, which turns the mine page on.
        settings.get().findViewById<View>(com.hihonor.hiboard.R.id.mine_check).performClick()
        ShadowLooper.idleMainLooper()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        settings.pause().stop().destroy()

        @Suppress("UNCHECKED_CAST")
        val overlayService = Class.forName("com.hihonor.intelligent.remoteservice.LauncherOverlayService") as Class<Service>
        val service = Robolectric.buildService(overlayService).create().get()
        this.service = service
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        StartExample.swipeIn(overlay, StringBuilder())
        StartExample.taps("Next,Next,Next,Next,Dialog confirm button")
        // The page that the board's pager shows.
        assertEquals("mine_page", MineUtils.getDefaultPageName())
    }
}
