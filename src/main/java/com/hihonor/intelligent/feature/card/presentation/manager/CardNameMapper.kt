/*
 * Maps a permanent card to its name, giving an empty string when the name is null.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.contract.card.permanent.IPermanent

object CardNameMapper : (IPermanent) -> CharSequence {
    override fun invoke(it: IPermanent): CharSequence {
        return it.cardName().orEmpty()
    }
}
