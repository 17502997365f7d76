/*
 * Checks that two cards equal in every field match under isSameCardInfo and hash alike. Cards
 * differing only in their rpk download URL do not match. Comparing with null gives false.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CardInfoUtilsTest {
    private fun card(rpk: String?) = Permanent(
        cardId = "c1", serviceId = "s1", type = "2", size = "2x2",
        showPackageName = "com.example.card", rpkDownloadUrl = rpk
    )

    @Test
    fun theRpkUrlTellsQuickCardsApartAndEqualCardsHashAlike() {
        assertTrue(CardInfoUtils.isSameCardInfo(card("u1"), card("u1")))
        assertEquals(CardInfoUtils.hashCardInfo(card("u1") as CardInfo4), CardInfoUtils.hashCardInfo(card("u1") as CardInfo4))
        assertFalse(CardInfoUtils.isSameCardInfo(card("u1"), card("u2")))
        assertFalse(CardInfoUtils.isSameCardInfo(card("u1"), null))
    }
}
