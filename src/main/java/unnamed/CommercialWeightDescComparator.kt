/*
 * Sorts cards by commercial weight, highest first, by comparing the second argument against the
 * first.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

class CommercialWeightDescComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as IPermanent).commercialWeight(), (first as IPermanent).commercialWeight())
    }
}
