/*
 * Builds a one-line description of a permanent card from its name, id, stack id and extra data;
 * null parts print as "null".
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import com.hihonor.intelligent.contract.card.permanent.IPermanent

internal object PermanentDescriber : (IPermanent) -> CharSequence {
    override fun invoke(it: IPermanent): CharSequence {
        return "card = " + it.cardName() + "/" + it.cardId() + ",stackId = " + it.getStackId() +
                ",extraData = " + it.extraData
    }
}
