package com.hihonor.intelligent.feature.workspace.presentation

import unnamed.AppContextProvider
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
