/*
 * Locates the first PERMANENT-type local card whose service id matches, plus the window of cards
 * around it that fits the visible height. Before the match, a queue acts as a sliding window; when
 * its summed height passes the limit, the oldest cards are dropped and positionW keeps the last
 * dropped index. After the match, the height restarts and positionH advances until the following
 * cards overflow.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanent
import recall.CardTypeChecker
import unnamed.ScreenUtils
import recall.units
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 根据服务 ID 计算卡片位置
 */
internal class PositionByServiceIdTask(
    private val callback: ((position: Int, positionW: Int, positionH: Int) -> Unit)?,
    private val manager: PermanentManager,
    private val serviceId: String
) {

    suspend operator fun invoke() {
        var position = -1
        var positionW = 0
        var positionH = 0
        var heightSum = 0
        val tempPermanents = ConcurrentLinkedQueue<IPermanent>()
        // 超出可显示高度后停止遍历
        run breaking@{
            manager.getLocalPermanents()?.filter { CardTypeChecker.isType("PERMANENT", it) }
                ?.forEachIndexed { index, permanent ->
                    permanent.index = index
                    heightSum += permanent.size().units(ScreenUtils.isBigFont())
                    if (position == -1) {
                        // The limit is 12 units with big font, else 8. Example with limit 8 and
                        // heights 4, 4, 4: the third card makes 12, index 0 is polled, positionW =
                        // 0 and the sum drops to 8.
                        while (heightSum > (if (ScreenUtils.isBigFont()) 12 else 8) && tempPermanents.size > 0) {
                            tempPermanents.poll()?.let {
                                positionW = it.index
                                heightSum -= it.size().units(ScreenUtils.isBigFont())
                            }
                        }
                        tempPermanents.offer(permanent)
                        if (permanent.serviceId() == serviceId) {
                            position = index
                            // Height restarts so that only cards after the match count toward the
                            // limit for positionH.
                            heightSum = 0
                        }
                    } else {
                        // positionH ends on the first card that overflows, or on the last card if
                        // none does.
                        positionH = index
                        if (heightSum > (if (ScreenUtils.isBigFont()) 12 else 8)) {
                            return@breaking
                        }
                    }
                }
        }
        // With no match, position stays -1 while positionW may already have moved.
        callback?.invoke(position, positionW, positionH)
    }
}
