/*
 * Orders cards by where their card ids sit in the primary list. The fallback list is used instead
 * when primary is null or empty.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

internal class CardListOrderComparator<T>(
    private val primary: MutableList<String>?,
    private val fallback: MutableList<String>?
) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Both lookups choose the same list. For example, an empty primary and a fallback of
        // ["a","b"] put card "a" before "b". An id found in neither list gets -1 and leads.
        val cards =
            (
                primary?.takeIf { it.isNotEmpty() }
                    ?: fallback
                )
        // When both lists are null, each index is Int.MIN_VALUE and every pair compares equal.
        val index = cards?.indexOf((first as IPermanent).cardId()) ?: Int.MIN_VALUE
        val order =
            (
                primary?.takeIf { it.isNotEmpty() }
                    ?: fallback
                )
        val order2 = order?.indexOf((second as IPermanent).cardId()) ?: Int.MIN_VALUE
        return index.compareTo(order2)
    }
}
