/*
 * Orders cards by where their card ids sit in the given id list. An id missing from the list gets
 * -1 and sorts before listed ids. A null list gives both sides Int.MIN_VALUE, so every pair
 * compares equal.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

internal class CardIdIndexComparator<T>(private val cardIds: MutableList<String>?) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val index = cardIds?.indexOf((first as IPermanent).cardId()) ?: Int.MIN_VALUE
        val index2 = cardIds?.indexOf((second as IPermanent).cardId()) ?: Int.MIN_VALUE
        return index.compareTo(index2)
    }
}
