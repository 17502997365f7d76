/*
 * Defers adding a single card: when run as a no-argument callback, it wraps the card in a new
 * one-element list and passes it with the target list to the manager's "add" refresh.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.feature.permanent.domain.model.Permanent

internal class AddPermanentAction(
    private val manager: PermanentManager,
    private val list: MutableList<IPermanent>,
    private val permanent: Permanent,
) : () -> Unit {

    override fun invoke(
    ) {
        manager.refreshPermanents(list, mutableListOf(permanent), "add", true)
    }
}
