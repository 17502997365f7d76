/*
 * Finds the reversed position of the card with the given id among PERMANENT-type local cards, and
 * the reversed index at which the cards after it first exceed the visible height. Both values go
 * to the optional callback.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import recall.CardTypeChecker
import unnamed.ScreenUtils
import recall.units

/**
 * 根据卡片 ID 计算卡片位置
 */
internal class PositionByCardIdTask(
    private val callback: ((position: Int, rePosition: Int) -> Unit)?,
    private val manager: PermanentManager,
    private val cardId: String
) {

    suspend operator fun invoke() {
        // Position stays -1 and rePosition 0 when no card matches or the local list is null.
        var position = -1
        var rePosition = 0
        var heightSum = 0
        val permanents = manager.getLocalPermanents()?.filter { CardTypeChecker.isType("PERMANENT", it) }?.toList()
        // 超出可显示高度后停止遍历
        run breaking@{
            permanents?.forEachIndexed { index, permanent ->
                if (position == -1) {
                    if (permanent.cardId().equals(cardId, true)) {
                        // Counted from the end: in a list of 5, index 1 gives 5 - 1 - 1 = 3. The
                        // id match ignores case.
                        position = permanents.size - index - 1
                    }
                } else {
                    // Only cards after the match add height; the limit is 12 units with big font,
                    // else 8.
                    heightSum += permanent.size().units(ScreenUtils.isBigFont())
                    if (heightSum > (if (ScreenUtils.isBigFont()) 12 else 8)) {
                        rePosition = permanents.size - index - 1
                        return@breaking
                    }
                }
            }
        }
        callback?.invoke(position, rePosition)
    }
}
