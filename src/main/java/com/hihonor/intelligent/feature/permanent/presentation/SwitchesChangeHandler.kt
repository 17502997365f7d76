/*
 * Rebuilds the manager's collapsed permanents from its current inner list when the switch settings
 * change. Nothing is refreshed until the initial permanent data has loaded, or when the switches
 * value is null.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.switches.domain.model.Switches
import recall.PermanentInitState

class SwitchesChangeHandler(private val manager: PermanentManager) :
    Function1<Switches?, Unit> {
    override fun invoke(switches: Switches?) {
        onSwitchesChanged(switches)
    }

    fun onSwitchesChanged(switches: Switches?) {
        if (PermanentInitState.isInitialPermanentData() && switches != null) {
            // A null inner value is replaced by an empty list before refreshing.
            val value: List<IPermanent>? =
                manager.innerPermanentsData.value as List<IPermanent>?
            manager.refreshCollapsePermanents(
                value ?: ArrayList()
            )
        }
    }
}
