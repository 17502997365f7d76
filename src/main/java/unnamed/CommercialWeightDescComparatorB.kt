/*
 * Sorts cards by commercial weight in descending order by comparing the second card's weight
 * against the first's.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

class CommercialWeightDescComparatorB<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as IPermanent).commercialWeight(), (first as IPermanent).commercialWeight())
    }
}
