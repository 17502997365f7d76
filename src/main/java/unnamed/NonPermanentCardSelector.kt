/*
 * Sort key that is true for non-permanent cards. Since false sorts before true, permanent cards
 * come first.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import kotlin.jvm.internal.Lambda

internal object NonPermanentCardSelector : Lambda<Comparable<*>?>(1), Function1<IPermanent, Comparable<*>?> {
    override operator fun invoke(it: IPermanent): Comparable<*>? = !it.isPermanentCard()
}
