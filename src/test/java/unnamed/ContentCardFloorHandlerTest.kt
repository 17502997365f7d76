package unnamed

import android.view.View
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/**
 * The content card floor (factory "40") binds the memory card before the mine page has made its
 * card manager: the card still gets its view.
 */
@RunWith(StartExample.Runner::class)
class ContentCardFloorHandlerTest {
    @Test
    fun aContentCardBindsBeforeTheMinePage() {
        val results = mutableListOf<Pair<String, View?>>()
        val callback: (CardInfo4, String, View?) -> Unit = { _, code, view -> results.add(code to view) }
        ContentCardFloorHandler.bindView("PERMANENT", MineContentCardInfo("memory_module", "Memory", "memory_module"), callback)
        ShadowLooper.idleMainLooper()

        assertEquals("200", results.single().first)
        assertNotNull(results.single().second)
    }
}
