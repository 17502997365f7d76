/*
 * Reads the status of the recommendation switch and passes it, with the application context, to
 * refreshSwitch.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import unnamed.AppContext
import unnamed.SwitchFacade

internal class SendRecommendSwitchState(
) {
    suspend fun run() {
        val context = AppContext.application
        val value = SwitchFacade.fetchSwitchStatus("hiboard_recommendationSwitch")
        SwitchFacade.refreshSwitch(context, value)
    }
}
