/*
 * Defers adding several cards: when run as a no-argument callback, it passes the stored target
 * list and the caller's own card list, unwrapped, to the manager's "add" refresh.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.feature.permanent.domain.model.Permanent

internal class AddPermanentsAction(
    private val manager: PermanentManager,
    private val list: MutableList<IPermanent>,
    private val permanents: MutableList<Permanent>,
) : () -> Unit {

    override fun invoke() {
        manager.refreshPermanents(list, permanents, "add", true)
    }
}
