/*
 * Accepts only cards that are not permanent and whose commercial() value is anything other than 1.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import kotlin.jvm.internal.Lambda

internal object PermanentCardFilter : Lambda<kotlin.Boolean>(1), Function1<IPermanent, kotlin.Boolean> {
    override fun invoke(card: IPermanent): Boolean = !card.isPermanentCard() &&
        card.commercial() != 1
}
