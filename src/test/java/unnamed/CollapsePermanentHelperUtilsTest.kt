package unnamed

import android.os.Looper
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CollapsePermanentHelperUtilsTest {

    class HandledFloor : FloorViewDelegate {
        override fun shouldHandle(floorType: String, item: CardInfo4) = true
    }

    private fun set(id: String, size: String, type: String = "95"): Pair<IPermanent, List<IPermanent>> {
        val card = Permanent(cardId = id, type = type, size = size)
        return card to listOf(card)
    }

    private fun collapse(vararg sets: Pair<IPermanent, List<IPermanent>>): List<String> {
        val result = CollapsePermanentHelperUtils.collapseFilter(RuntimeEnvironment.getApplication(), linkedMapOf(*sets))
        shadowOf(Looper.getMainLooper()).idle()
        return result.keys.map { it.cardId() }
    }

    @Test
    fun theFloorIsCutBeforeTheFirstCardSetPastFiveLines() {
        CardFactoryRegistry2.registerFactory(Permanent(type = "95").adapterCardType(), HandledFloor::class.java)
        CardCollapseDispatcher.isCollapseFloorState = true

        // Two M cards fill both columns to four lines; the S after them would reach six. A set
        // that no floor handles is passed over but kept.
        assertEquals(listOf("x", "m1", "m2"), collapse(set("x", "M", "94"), set("m1", "M"), set("m2", "M"), set("s1", "S"), set("s2", "S")))
        assertTrue(CardHelperUtils.collapseEnabled)
        assertEquals(1, CardHelperUtils.shownCardCount.value)

        // S cards share the two columns: S, S, S take 2 and 4 lines, and all fit.
        assertEquals(listOf("s1", "s2", "s3"), collapse(set("s1", "S"), set("s2", "S"), set("s3", "S")))
        assertFalse(CardHelperUtils.collapseEnabled)
        assertEquals(1, CardHelperUtils.shownCardCount.value)

        // With the floor expanded nothing is cut.
        CardCollapseDispatcher.isCollapseFloorState = false
        assertEquals(listOf("l1", "l2"), collapse(set("l1", "L"), set("l2", "L")))
        assertEquals(-1, CardHelperUtils.shownCardCount.value)
    }
}
