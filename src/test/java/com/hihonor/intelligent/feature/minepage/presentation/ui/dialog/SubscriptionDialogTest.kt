package com.hihonor.intelligent.feature.minepage.presentation.ui.dialog

import android.app.AlertDialog
import android.app.Service
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.mainpage.presentation.MagicApi38Properties
import com.hihonor.intelligent.feature.person.presentation.ui.DefaultPageSettingActivity
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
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
import unnamed.LocalBoardServer

/**
 * The mine page, with no cards yet, offers "Try now": its tap opens the subscription sheet, which
 * lists the modules that the server offers, each with its name, introduction and Add button.
 */
@RunWith(StartExample.Runner::class)
@Config(
    instrumentedPackages = ["com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.SubscriptionDialogTest"],
    shadows = [MagicApi38Properties::class]
)
class SubscriptionDialogTest {
    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: Service? = null

    @Test
    fun tryNowListsTheModulesToSubscribe() {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setProtocolAgreed(app, true)
        LocalBoardServer.routeTheBoardHere(app)
        // The phone's account app offers the mine page; the user makes it the board's default.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.hihonor.id"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.hihonor.id"
                metaData = Bundle().apply { putInt("support_show_mine", 1) }
            }
        })
        val settings = Robolectric.buildActivity(DefaultPageSettingActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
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
        // The server offers one module to subscribe.
        LocalBoardServer.answer(
            "/hmop/biz/honorboard_aggregation/v1",
            """{"responsePipeline":[{"statusCode":200,"data":{"code":"1","data":{"moduleList":[""" +
                """{"moduleCode":"phone_module","moduleAttr":{"name":"My phone","introduction":"Storage and battery at a glance"}}]}}}]}"""
        )
        val shown = StartExample.taps("Try now")
        assertTrue(shown, shown.contains("  My phone\n  Storage and battery at a glance\n  Add\n"))
    }
}
