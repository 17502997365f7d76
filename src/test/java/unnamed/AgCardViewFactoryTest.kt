package unnamed

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.agcard.presentation.view.BigAgCardView
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import org.junit.Assert.assertEquals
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
}
