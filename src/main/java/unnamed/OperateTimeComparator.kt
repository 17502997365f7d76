/*
 * Sorts card items by operateTime read as a number, largest first: compare returns the sign of
 * o2's value minus o1's.
 */
package unnamed

import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.utils.toLongSafely
import java.util.Comparator
import kotlin.math.sign

object OperateTimeComparator : Comparator<CardListBeanItem> {
    override fun compare(o1: CardListBeanItem, o2: CardListBeanItem): Int {
        return timeDiff(o1.operateTime, o2.operateTime).sign
    }

    fun timeDiff(t1: String?, t2: String?): Long = t2.toLongSafely() - t1.toLongSafely()
}
