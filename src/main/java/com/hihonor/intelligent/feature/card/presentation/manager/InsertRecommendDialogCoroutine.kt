/*
 * Adds cards chosen in a recommend dialog while keeping the total number of cards at or below 50.
 * It drops permanents whose service id already exists, then converts and flags the rest and cuts
 * the list to the free room. With no room left, query gets code 1 and empty lists. Otherwise a
 * dispatched action reports an event, adds and flushes the cards, and calls query with code 0.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.toPermanent
import unnamed.ActionDispatcher
import unnamed.EventReporter
import unnamed.PermanentListHelper
import unnamed.DependencyRegistry2

suspend fun PermanentOperateManager.insertRecommendDialogCoroutine(
        query: (Int, List<String>, List<String>) -> Unit,
        permanents: List<IPermanent>,
    ) {
    val cards = DependencyRegistry2
        .permanentManager
        .getPermanentCardAndSetCards()
        ?: LinkedHashMap()
    val exitsCardList = cards.values.flatten()
    val cardConversation = PermanentListHelper.getServiceIds(exitsCardList)
    // The free room counts cards across every stack. For example, 47 existing cards leave 3 slots.
    // With 60 existing cards the result is -10, which is treated as full.
    val surPlusNums = 50 - exitsCardList.size
    if (surPlusNums <= 0) {
        query(1, ArrayList(), ArrayList())
    } else {
        val tempIPermanents: List<Permanent> =
            permanents
                .filter { !cardConversation.contains(it.serviceId()) }
                .map {
                    val p = it.toPermanent()
                    p.recommendDialogAdd = true
                    p
                }.let { converted ->
                    converted.subList(
                        0,
                        Math.min(converted.size, surPlusNums),
                    )
                }
        val resultMap = LinkedHashMap<IPermanent, List<IPermanent>>()
        val curRecommendCards =
            tempIPermanents.onEach { tempPermanent: Permanent ->
                cards[tempPermanent] = arrayListOf<IPermanent>(tempPermanent)
                resultMap[tempPermanent] =
                    arrayListOf<IPermanent>(
                        tempPermanent
                    )
            }
        // 收集卡片id和去重后的服务id
        val cardIds = ArrayList<String>()
        // Each service id is added only once, even when several new cards share it.
        val cardIsOperate = ArrayList<String>()
        curRecommendCards.forEach {
            it.cardId?.let(cardIds::add)
            it.serviceId
                ?.takeIf { serviceId -> !cardIsOperate.contains(element = serviceId) }
                ?.let(cardIsOperate::add)
        }
        ActionDispatcher.dispatch {
            EventReporter.reportEvent("recommend_dialog_add_card_event")
            (
                this.addCard2(
                    cards = curRecommendCards,
                    isInsertRecommendMsg = true,
                )
            )
            (this).flush()
            // query runs inside the dispatched block, only after the add and the flush.
            query(0, cardIds, cardIsOperate)
        }
    }
}
