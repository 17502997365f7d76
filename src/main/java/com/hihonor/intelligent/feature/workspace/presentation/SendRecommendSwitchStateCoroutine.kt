/*
 * Fetches the hiboard_recommendationSwitch status and passes it to SwitchManager.refreshSwitch
 * with the app context.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import unnamed.AppContextProvider
import unnamed.SwitchManager

internal suspend fun sendRecommendSwitchState() {
    SwitchManager.refreshSwitch(
        AppContextProvider.getContext(),
        SwitchManager.fetchSwitchStatus("hiboard_recommendationSwitch")
    )
}
