/*
 * Sorts cards by commercial weight, highest first, by comparing o2's weight against o1's.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

class CommercialWeightDescComparatorC<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as IPermanent).commercialWeight(), (o1 as IPermanent).commercialWeight())
    }
}
