/*
 * Keeps a card only when it is not permanent and its commercial() value differs from 1.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import kotlin.jvm.internal.Lambda

internal object PermanentCardFilterAlt : Lambda<Boolean>(1),
    Function1<IPermanent, Boolean> {
    override fun invoke(card: IPermanent): Boolean = !card.isPermanentCard() &&
        card.commercial() != 1
}
