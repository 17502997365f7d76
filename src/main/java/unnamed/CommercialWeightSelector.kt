/*
 * Sort key selector that returns a card's commercial weight, which gives ascending order by
 * weight.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import kotlin.jvm.internal.Lambda

internal object CommercialWeightSelector : Lambda<Comparable<*>?>(1),
    Function1<IPermanent, Comparable<*>?> {
    override fun invoke(it: IPermanent): Comparable<*>? = it.commercialWeight()
}
