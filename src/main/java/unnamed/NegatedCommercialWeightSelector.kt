/*
 * Sort key of the negated commercial weight, so an ascending sort puts weight 5 before weight 2.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import kotlin.jvm.internal.Lambda

internal object NegatedCommercialWeightSelector : Lambda<Comparable<*>?>(1),
    Function1<IPermanent, Comparable<*>?> {
    override fun invoke(it: IPermanent): Comparable<*>? = -it.commercialWeight()
}
