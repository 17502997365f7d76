package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class CardSetFilterChainTest {
    private fun chain() = CardSetFilterStatus().apply { setParent(CardSetErrorFilter()) }

    @Test
    fun aFailingLinkStopsTheChainAndAPassingChainSucceeds() {
        // The status filter passes (no error flag), the error filter fails on its card-set error.
        assertEquals("CardSetError", chain().resolveStatus(true, false, true, false, false))
        assertEquals("CardSetError", chain().resolveStatus(false, false, false, false, true))
        assertEquals("filter_success", chain().resolveStatus(true, true, false, true, false))
    }
}
