/*
 * Forwards each switches value, null included, straight to manager.fastAppStateObserve without
 * inspecting it.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.switches.domain.model.Switches

private class FastAppSwitchObserver(
    private val manager: FastAppManager,
) : (Switches?) -> Unit {
    override fun invoke(switches: Switches?) {
        manager.fastAppStateObserve(switches)
    }
}
