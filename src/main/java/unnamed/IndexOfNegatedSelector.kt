/*
 * Sort key that negates a card's position, so an ascending sort reverses the list. For [x,y,z] the
 * keys are 0, -1 and -2. An absent card gets 1 and goes last.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import kotlin.jvm.internal.Lambda

internal class IndexOfNegatedSelector(private val permanents: MutableList<IPermanent?>) :
    Lambda<Comparable<*>?>(1),
    Function1<IPermanent, Comparable<*>?> {

    override operator fun invoke(it: IPermanent): Comparable<*>? = -permanents.indexOf(it)
}
