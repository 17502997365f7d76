/*
 * Forwards every switches update, including null, to the manager's fast app state observer.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.switches.domain.model.Switches

internal class SwitchesObserver(private val manager: MixedFastAppManager) : (Switches?) -> Unit  {
    override fun invoke(switches: Switches?) {
        manager.fastAppStateObserve(switches)
    }
}
