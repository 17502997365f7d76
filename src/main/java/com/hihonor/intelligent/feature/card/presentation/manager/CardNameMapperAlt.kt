/*
 * Maps a permanent card to its display name, with an empty string when the card has none.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.contract.card.permanent.IPermanent

object CardNameMapperAlt : (IPermanent) -> CharSequence {
    override fun invoke(it: IPermanent): CharSequence {
        return it.cardName().orEmpty()
    }
}
