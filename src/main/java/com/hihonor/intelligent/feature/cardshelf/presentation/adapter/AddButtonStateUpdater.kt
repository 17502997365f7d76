/*
 * Callback run with the result of an add action. When the card was added, it finds the matching
 * entry in the adapter's range list by card id and service id, puts back a copy with isAdded set
 * to true at the same index, then pushes the list back to the adapter and redraws every item. The
 * position field is only used in the log.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.adapter

import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.servicecore.utils.Logger
import unnamed.copyRangeCard

class AddButtonStateUpdater(
    private val adapter: CardShelfFloorAdapter,
    private val card: RangeCard,
    private val position: Int,
) : (Boolean) -> Unit {
    override fun invoke(isAdded: Boolean) {
        // Stays -1 when nothing matches. The loop does not stop at a hit, so if there are
        // duplicates the last match wins.
        var index = -1
        adapter.rangeList.forEachIndexed {
                itemIndex: Int,
                value: Any,
            ->
            val rangeCard: RangeCard? = value as? RangeCard
            // An item that is not a RangeCard compares as null on both ids. It can only match a
            // card whose card id and service id are both null.
            if (card.card?.cardId == rangeCard?.card?.cardId &&
                card.serviceIdValue == rangeCard?.serviceIdValue
            ) {
                index = itemIndex
            }
        }
        // Nothing changes when isAdded is false or when no entry matches.
        if (!isAdded || index < 0) {
            return
        }

        val copy: RangeCard = card.copyRangeCard().apply {
            this@apply.isAdded = true
        }
        Logger.d(
            "CardShelfFloorAdapter->,setAddBtnState: " +
                "result isAdded =${copy.isAdded}, ${card.serviceName}, $position"
        )
        // Removing and then inserting at the same index keeps the list order. For example, a match
        // at 3 is replaced at 3.
        adapter.rangeList.removeAt(index)
        adapter.rangeList.add(index, copy)
        adapter.setData(adapter.rangeList)
        adapter.notifyDataSetChanged()
    }
}
