package unnamed

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.appmarketinstallation.preset.AppMarketExecutor
import com.hihonor.intelligent.feature.agcard.presentation.view.BigAgCardView
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The start's AgCard module registers the AG card's floor factory under type "18": a native
 * board card of service type 8 in size M is bound to a big AG card, which shows four grey app
 * placeholders while it has no stored apps.
 */
@RunWith(StartExample.Runner::class)
class AgCardViewFactoryTest {
    @Test
    fun aBigAgCardShowsSkeletonAppsUntilItHasData() {
        val results = mutableListOf<Pair<String, View?>>()
        PermanentFactory.bindView("PERMANENT", Permanent(cardId = "ag1", type = "1", serviceKey = "8", size = "M")) { _, code, view ->
            results += code to view
        }

        var list: RecyclerView? = null
        val deadline = System.currentTimeMillis() + 10_000
        while ((list?.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list = results.firstOrNull()?.second?.findViewById(R.id.rv_ag_card_apps)
            Thread.sleep(20)
        }
        assertEquals("200", results.single().first)
        assertTrue(results.single().second is BigAgCardView)
        val adapter = list!!.adapter!!
        assertEquals(4, adapter.itemCount)
        assertEquals(R.layout.item_ag_card_big_card_skeleton, adapter.getItemViewType(0))
    }

    /**
     * A bound card drops the install listener that it holds for an app it does not show, also
     * when the app's package name has an underscore in it.
     */
    @Test
    fun aBoundAgCardDropsTheListenerOfAnAppItDoesNotShow() {
        val app = AgCardInfo("com.example.my_app_ag2", "com.example.my_app", 1, "")
        val listeners = AppMarketExecutor.getInstance().agEventListenerMap
        listeners[app.callbackKey] = object : FolderDragCallback {
            override fun showFolderTip(appPackage: String?, status: Int) {}
            override fun showFolderDialog(appPackage: String?, status: Int, appName: String) {}
            override fun hideFolderTip(appPackage: String?, status: Int) {}
            override fun getData() = app
        }
        PermanentFactory.bindView("PERMANENT", Permanent(cardId = "ag2", type = "1", serviceKey = "8", size = "M")) { _, _, _ -> }

        val deadline = System.currentTimeMillis() + 10_000
        while (listeners.containsKey(app.callbackKey) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(listeners.containsKey(app.callbackKey))
    }
}
