/*
 * Adds a recommended permanent card when the total card count is below 50, and reports the outcome
 * through an optional callback. On success the converted card is marked as an advertisement add,
 * handed to the task executor, and passed to the callback with code 0. When the limit is reached,
 * the callback gets code 1 and null.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.toPermanent
import unnamed.DependencyRegistry2
import unnamed.TaskExecutor

class InsertRecommendPermanentCoroutine(
    private val permanent: IPermanent,
    private val callback: ((Int, IPermanent?) -> Unit)?,
    private val manager: PermanentOperateManager
) {

    suspend fun insert() {
        val map = DependencyRegistry2.permanentManager
            .getPermanentCardAndSetCards()
        val permanentCardAndSetCards = map ?: linkedMapOf()
        // Counts every card across all groups of the map, so groups of 30 and 20 give 50 and fail
        // the check. A null map counts as zero.
        val totalCardLength =
            permanentCardAndSetCards.values.flatMap { it }.size
        // 卡片总数未达 50 时添加并回调 0，否则回调 1
        if (totalCardLength < 50) {
            val iPermanent = permanent.toPermanent()
            iPermanent.advertisementAdd = true

            TaskExecutor.execute(SingleCardAddAction(manager, iPermanent))

            callback?.invoke(0, iPermanent)
        } else {
            callback?.invoke(
                1, null
            )
        }
    }


}
