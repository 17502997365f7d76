package com.hihonor.intelligent.feature.more.permanent

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.more.permanent.databinding.AdapterMorePermanentFloorLayoutBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import unnamed.FloorAdapter
import unnamed.FloorManager
import unnamed.IconCacheController
import unnamed.MainDiModule

/**
 * The start's CardModule registers the "MorePermanent" floor's client with the board's floor list
 * (the floor manager keeps its clients by floor id and hands the main page those that a floor list
 * names): its adapter is the floor's, and in the main page's list it lays out its bound frame.
 */
@RunWith(StartExample.Runner::class)
class MorePermanentFloorTest {
    @Test
    fun theStartRegistersTheMorePermanentFloorWhoseAdapterShowsItsFrame() {
        val floorManager = MainDiModule.getFloorManager() as FloorManager
        @Suppress("UNCHECKED_CAST")
        val clients = FloorManager::class.java.getDeclaredField("floorClients")
            .apply { isAccessible = true }.get(floorManager) as Map<String, IconCacheController>
        var refreshed: Boolean? = null
        val client = clients.getValue("MorePermanent")
        client.requestCache(false, false) { refreshed = it }
        val adapter = client.getAdapter() as FloorAdapter<*, *>

        val app = RuntimeEnvironment.getApplication()
        val list = RecyclerView(app).apply {
            layoutManager = LinearLayoutManager(app)
            this.adapter = adapter
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        assertEquals(true, refreshed)
        assertEquals("MorePermanent", adapter.getFloorName())
        assertEquals(1, list.childCount)
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(list.getChildAt(0)) is AdapterMorePermanentFloorLayoutBinding)
    }
}
