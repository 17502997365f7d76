package com.hihonor.intelligent.feature.more.permanent

import android.content.Intent
import android.os.Binder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.ConfigList
import com.hihonor.intelligent.appconfig.data.network.model.Filter
import com.hihonor.intelligent.feature.mainpage.presentation.MainRecyclerView2
import com.hihonor.intelligent.feature.more.permanent.databinding.AdapterMorePermanentFloorLayoutBinding
import com.hihonor.intelligent.feature.more.permanent.presentation.adpter.MorePermanentFloorAdapter
import com.hihonor.intelligent.feature.workspace.presentation.WorkSpaceManager
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import com.hihonor.intelligent.remoteservice.LauncherOverlayService
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy
import unnamed.DelegateAdapter

/**
 * The config center's floor list names the "MorePermanent" floor (after the permanent cards'
 * floor, which it follows): when the launcher opens the board, its main list holds that floor,
 * whose adapter lays out its bound frame.
 */
@RunWith(StartExample.Runner::class)
// A sandbox of its own: the board is the process's one.
@Config(instrumentedPackages = ["com.hihonor.intelligent.feature.more.permanent"])
class MorePermanentFloorTest {
    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: LauncherOverlayService? = null

    @Test
    fun aFloorListNamingMorePermanentShowsItsFloorOnTheBoard() {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setProtocolAgreed(app, true)
        MMKV.mmkvWithID("HIBOARD_MINE_PAGE", MMKV.MULTI_PROCESS_MODE).encode("IS_GUIDE_DIALOG_SHOWED", true)
        AppConfigManager.saveConfigList(listOf(ConfigList("hiboard", "1", "floorDataVoList", Filter(null,
            """[{"floorId":"FastApp","state":"on"},{"floorId":"Permanent","state":"on"},{"floorId":"MorePermanent","state":"on"}]"""))))

        val service = Robolectric.buildService(LauncherOverlayService::class.java).create().get()
        this.service = service
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        overlay.windowDetached()
        ShadowLooper.idleMainLooper()
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        overlay.openOverlay(1, null)
        ShadowLooper.idleMainLooper()
        val board = WorkSpaceManager.getInstance().getWorkSpaceContainer() as View
        val deadline = System.currentTimeMillis() + 20_000
        // The board's list comes once its main page is built (at once or a little after the slide-in).
        var list = runCatching { findList(board) }.getOrNull()
        while (System.currentTimeMillis() < deadline && !(list != null && find(list) { DataBindingUtil.getBinding<ViewDataBinding>(it) is AdapterMorePermanentFloorLayoutBinding })) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            list = runCatching { findList(board) }.getOrNull()
        }
        list!!

        val floors = (list.adapter as DelegateAdapter).getAdapters()
        assertTrue(floors.toString(), floors.any { it is MorePermanentFloorAdapter })
        assertTrue(find(list) { DataBindingUtil.getBinding<ViewDataBinding>(it) is AdapterMorePermanentFloorLayoutBinding })
        overlay.closeOverlay(0)
        ShadowLooper.idleMainLooper()
    }

    private fun find(v: View, test: (View) -> Boolean): Boolean =
        test(v) || v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it), test) }

    private fun findList(v: View): RecyclerView =
        if (v is MainRecyclerView2) v
        else (0 until (v as ViewGroup).childCount).asSequence()
            .mapNotNull { runCatching { findList(v.getChildAt(it)) }.getOrNull() }.first()
}
