/*
 * Sorts cards by commercial weight in descending order by comparing b's weight against a's.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

internal class CommercialWeightReverseComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((b as IPermanent).commercialWeight(), (a as IPermanent).commercialWeight())
    }
}
