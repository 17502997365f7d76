/*
 * Syncs an off recommendation switch only once: if the saved recommend_result flag is unset and
 * the fetched status is off, it syncs off and saves the flag as true.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.SPUtils
import unnamed.AppContextProvider
import unnamed.SwitchManager

internal suspend fun reportSwitchState() {
    if (SPUtils.getBoolean(
            AppContextProvider.getContext(),
            "update_switch_result",
            "recommend_result",
            false
        )
    ) {
        // Once the flag is true, later calls skip the fetch entirely; any status other than "off"
        // leaves the flag unset, so the check runs again.
        return
    }

    val moduleSwitchState =
        SwitchManager.fetchSwitchStatus("recommendationSwitch")
    if (moduleSwitchState.equals("off")) {
        SwitchManager.syncSwitches(
            AppContextProvider.getContext(), "recommendationSwitch", "off", false, false
        )
        SPUtils.save(
            AppContextProvider.getContext(),
            "update_switch_result",
            "recommend_result",
            true
        )
    }
}
