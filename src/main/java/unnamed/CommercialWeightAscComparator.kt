/*
 * Sorts cards by commercial weight, lowest first. compareValues puts a null weight before any
 * value. An element that is not IPermanent makes the cast throw.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

class CommercialWeightAscComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as IPermanent).commercialWeight(), (second as IPermanent).commercialWeight())
    }
}
