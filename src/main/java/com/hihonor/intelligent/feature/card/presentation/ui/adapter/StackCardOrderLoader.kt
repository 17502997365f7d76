/*
 * Suspending loader that prepares the stack card order for the adapter. It groups the initial
 * cards by stack, then fills the stack manager's per-stack last-card and ordered-id maps. The
 * grouping is written into the shared ObjectRef, so the caller reads orderedStackCards.element
 * after invoke returns.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Ref
import unnamed.DependencyRegistry2

class StackCardOrderLoader(
    private val orderedStackCards: Ref.ObjectRef<Map<String, List<IPermanent>>?>,
    private val adapter: PermanentFloorAdapter
) : suspend () -> Unit {
    override suspend fun invoke() {
        val stackCardListMap = DependencyRegistry2.permanentManager.initPermanents().value
        // If the initial card map has no value yet, the ref keeps its old value.
        stackCardListMap?.keys?.toList()?.let {
            orderedStackCards.element =
                StackPermanentManager.instance.groupCardsByStack(it)
        }
        val stackCardMap = DependencyRegistry2.permanentManager.initPermanents().value
        stackCardMap?.let {
            for ((permanent1, _) in it) {
                permanent1.getStackId()?.takeIf { s -> s.isNotBlank() }?.let {
                    // The last card of each stack is read from the multi-process MMKV store under
                    // last_card_ plus the stack id, and is stored as null when absent.
                    StackPermanentManager.instance.lastCardMap[it] =
                        MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
                            .decodeString("last_card_" + it, null)
                    orderedStackCards.element?.get(it)?.let { cards ->
                        StackPermanentManager.instance.orderedStackCardsMap[it] =
                            cards.map { card -> card.cardId() }
                    }
                }
            }
        }
        Logger.i(
            "PermanentFloorAdapter",
            "HiBoardStackView nextPinnedCard orderedStackCardsMap %s",
            orderedStackCards.element
        )
        // The empty view is hidden only when at least one stack was grouped; an empty result does
        // not show it again.
        if (orderedStackCards.element?.isNotEmpty() == true) {
            adapter.updateEmptyView(false)
        }
    }
}
