/*
 * Builds a display name for a card. A Permanent's non-null simpleString() is used first, then
 * cardName(), and an empty string when neither is set.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent

object PermanentNameFormatter : Function1<IPermanent, CharSequence> {
    override fun invoke(it: IPermanent): CharSequence {
        if (it is Permanent) it.simpleString()?.let { simple -> return simple }
        return it.cardName() ?: ""
    }
}
