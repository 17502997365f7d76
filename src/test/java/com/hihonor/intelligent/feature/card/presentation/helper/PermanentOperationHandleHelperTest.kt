/*
 * Checks addCardToGroup on a board map whose keys are group heads and whose values are their card
 * lists. Moving the first card of group g to index 2 leaves that card in the group once, in last
 * place, and leaves the other group untouched and in order.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermanentOperationHandleHelperTest {

    @Test
    fun movingACardWithinItsGroupKeepsItOnceAtTheNewPlace() {
        val group = mutableListOf<IPermanent>(
            Permanent(cardId = "1", cardGroupId = "g"),
            Permanent(cardId = "2", cardGroupId = "g"),
            Permanent(cardId = "3", cardGroupId = "g")
        )
        val single = Permanent(cardId = "9")
        val board = linkedMapOf<IPermanent, MutableList<IPermanent>>(
            Permanent(cardGroupId = "g") to group,
            single to mutableListOf<IPermanent>(single)
        )

        val result = PermanentOperationHandleHelper.instance.addCardToGroup(group[0], board, "g", 2)

        // Card 1 is taken out of [1,2,3] and put at index 2 of what remains, [2,3], which gives
        // [2,3,1].
        assertEquals(listOf(listOf("2", "3", "1"), listOf("9")), result.values.map { cards -> cards.map { it.cardId() } })
    }
}
