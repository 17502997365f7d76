package com.hihonor.intelligent.feature.scene2.presentation

import android.content.Intent
import android.os.Binder
import android.view.WindowManager
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.iconservicecard.presentation.adapter.IconServiceCardAdapter
import com.hihonor.intelligent.feature.mainpage.presentation.page.ServicePageBase
import com.hihonor.intelligent.feature.scene2.presentation.adapter.SceneDelegateAdapter
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import com.hihonor.intelligent.remoteservice.LauncherOverlayService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.DelegateAdapter
import unnamed.MainDiModule

/**
 * On a phone at magic API level 34, the board's service page holds the scene floor (the single-scene
 * one, below the multi-scene levels) beside the quick-app row, from the start.
 */
@RunWith(StartExample.Runner::class)
// A sandbox of its own: the board and its floors are the process's one.
@Config(
    instrumentedPackages = ["com.hihonor.intelligent.feature.scene2.presentation.SceneFloorTest"],
    shadows = [MagicApi34Properties::class]
)
class SceneFloorTest {
    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: LauncherOverlayService? = null

    @Test
    fun atMagicLevel34TheBoardShowsItsFloors() {
        val service = Robolectric.buildService(LauncherOverlayService::class.java).create().get()
        this.service = service
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        StartExample.swipeIn(overlay, StringBuilder())
        val shown = StartExample.taps("Agree,Next,Next,Next,Next,Dialog confirm button")

        val list = (MainDiModule.servicePage as ServicePageBase).rv
        val floors = (list?.adapter as? DelegateAdapter)?.getAdapters().orEmpty().map { it.javaClass as Class<*> }
        assertTrue("$floors\n$shown", SceneDelegateAdapter::class.java in floors)
        assertTrue("$floors\n$shown", IconServiceCardAdapter::class.java in floors)
    }
}
