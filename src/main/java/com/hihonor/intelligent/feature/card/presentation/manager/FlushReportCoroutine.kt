/*
 * Chooses how a flush is reported. When the isAddCardRequest flag is set, it reports a foreground
 * operation built from the pending view requests. Otherwise it reports the single cached record as
 * a background operation. Both paths receive the same cards and card map.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import kotlin.jvm.internal.Ref
import unnamed.OperateRecord

suspend fun PermanentOperateManager.flushReportCoroutine(
        isAddCardRequest: Ref.BooleanRef,
        operateCardViewRequest: List<OperateRecord>,
        cards: List<IPermanent>,
        permanentCardAndSetCards: LinkedHashMap<IPermanent, List<IPermanent>>,
        operateCacheData: OperateRecord,
    ): Unit {
    if (isAddCardRequest.element) {
        this.handleReport4ForegroundOperate(
            operateCardViewRequest = operateCardViewRequest,
            cards = cards,
            permanentCardAndSetCards = permanentCardAndSetCards,
        )
    } else {
        // On this path, operateCardViewRequest is not used.
        this.handleReport4BackgroundOperate(
            operateCacheData,
            cards,
            permanentCardAndSetCards,
        )
    }
}
