package com.hihonor.intelligent.feature.workspace.presentation

import hiboard.AppContextProvider
import hiboard.SwitchStateManager

/**
 * Sends the current state on every call and checks no saved flag.
 */
internal suspend fun sendRecommendSwitchState() {
    SwitchStateManager.sendSwitchState(
        AppContextProvider.getContext(),
        SwitchStateManager.getSwitchState("hiboard_recommendationSwitch")
    )
}
