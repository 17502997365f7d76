/*
 * Orders express cards by the state rank from ExpressUtils.getStateKey, lower rank first. Among
 * cards with equal state, the newest operateTime comes first. Times are parsed with toLongSafely,
 * and their difference is folded to -1, 0 or 1.
 */
package unnamed

import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.utils.toLongSafely

/**
 * 卡片的排序规则
 *
 */
internal object CardListComparator: Comparator<CardListBeanItem> {

        override fun compare(o1: CardListBeanItem, o2: CardListBeanItem): Int {
            var stateIndex = ExpressUtils.getStateKey(o1.state) - ExpressUtils.getStateKey(o2.state)

            val ct = -compareOperateTime(o1.operateTime ,o2.operateTime)

            // 如果状态都是一样的，就比较运单的最新轨迹时间
            // 即时间大的在最上面，小的在最下面
            if (stateIndex == 0) {
                // ct is the negated time difference. For example, o1 at 200 and o2 at 100 give ct
                // -100, so the result is -1 and the later o1 sorts first.
                stateIndex = if (ct > 0) {
                    1
                } else if (ct == 0L) {
                    0
                } else {
                    -1
                }
            }
            return stateIndex
        }

        /**
         * 比较时间，返回时间差
         */
        private fun compareOperateTime(operateTime1: String?, operateTime2: String?):Long{
            val time1 = operateTime1.toLongSafely()
            val time2 = operateTime2.toLongSafely()
            return time1 - time2
        }
    }
