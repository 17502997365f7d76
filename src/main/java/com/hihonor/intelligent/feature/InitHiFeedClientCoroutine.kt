/*
 * Reads three switches and applies them to analytics and entrance display, and clears
 * nosBetterSwitch when it is set.
 */
package com.hihonor.intelligent.feature

import unnamed.AnalyticsDelegate
import unnamed.SwitchFacade

internal suspend fun initHiFeedClientCoroutine() {
    val videoSwitch = SwitchFacade.fetchSwitchStatus("info_flow_video_switch")
    val newsAgentSwitch = SwitchFacade.fetchSwitchStatus("newsAgentSwitch")
    videoSwitch?.let {
        // Any value but "off" enables logging, e.g. "on" gives true; a null switch leaves logging
        // as it was.
        AnalyticsDelegate.setLogEnabled(videoSwitch != "off")
    }
    val nosBetterSwitch = SwitchFacade.fetchSwitchStatus("nosBetterSwitch")
    nosBetterSwitch?.let { SwitchFacade.clearSwitch(nosBetterSwitch) }
    newsAgentSwitch?.let {
        AnalyticsDelegate.updateYOYOEntranceDisplaySwitchStatus(newsAgentSwitch != "off")
    }
}
