/*
 * Adds cards to a stack and flushes the change. It first reads the manager's current card map and
 * stops if that map is null. Otherwise it builds a result map. Then, on the Default dispatcher, it
 * marks the operation as "add" and notifies the manager. Last, it records the operation in
 * operateCacheList and calls flush().
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.OperateRecord
import unnamed.DependencyRegistry2
import unnamed.PermanentOperator

/**
 * addCardWithFlush
 */
suspend fun PermanentOperateManager.addCardFlushCoroutine(
    cards: List<IPermanent>,
    stackId: Int,
    isMoveForward: Boolean,
) {
    // If no card map is available, nothing is changed, recorded or flushed.
    val permanentCardAndSetCards =
        DependencyRegistry2
            .permanentManager
            .getPermanentCardAndSetCards()
            ?: return
    val resultMap =
        PermanentOperator.getInstance()
            .createResultMap(
                cards,
                permanentCardAndSetCards,
                stackId,
            )
    // 多线程
    withContext(Dispatchers.Default) {
        DependencyRegistry2.permanentManager.curOperateType = "add"
        DependencyRegistry2.permanentManager.setIsMoveForward(isMoveForward)
        Logger.d(
            "PermanentOperateManager",
            "addCardWithFlush: resultMap = %s",
            resultMap.entries.joinToString("|", transform = ResultMapFormatter)
        )
        // Only a copy of resultMap is handed over, so the manager's changes to it do not reach the
        // map copied into the record below.
        DependencyRegistry2.permanentManager.notifyPermanentAfterOperate(LinkedHashMap(resultMap), cards)
        // 构造缓存数据插入
        val operateCacheData = OperateRecord()
        operateCacheData.stackId = stackId
        operateCacheData.curOperateType = "add"
        operateCacheData.isMoveForward = isMoveForward
        // Because of the safe calls, null lists in the record leave the cards or results
        // unrecorded.
        operateCacheData.cards?.addAll(cards)
        operateCacheData.resultMap?.putAll(resultMap)
        operateCacheList.add(operateCacheData)
        flush()
    }
}
