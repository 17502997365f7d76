/*
 * Compares two cards by their position in order, keyed by card id, or by stack id when the card id
 * is empty.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import kotlin.jvm.internal.Lambda

internal class PermanentStackOrderFunction(private val order: MutableList<String>) :
    Lambda<kotlin.Int>(2), Function2<IPermanent, IPermanent, kotlin.Int> {
    override fun invoke(o1: IPermanent, o2: IPermanent): Int {
        // A key that is missing from order gets -1, so such cards sort ahead of every listed one.
        val index =
            order.indexOf(o1.cardId().ifEmpty { o1.getStackId() })
        val index2 =
            order.indexOf(o2.cardId().ifEmpty { o2.getStackId() })
        return index.compareTo(index2)
    }
}
