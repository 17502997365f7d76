/*
 * Reacts to changes in the watched recommendation setting. When it is enabled,
 * SwitchSettingsHelper is told about both switches. When it is disabled and
 * hasChildModeWriteSettingDb holds, each switch is re-synced in a main-scope coroutine. Either
 * way, it then refreshes the parent-control flag and hides the content view if parent control is
 * on.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.feature.workspace.presentation.HiBoardWorkspace
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.AppContext2
import unnamed.BackgroundExecutor
import unnamed.SettingsSecureObserver2
import unnamed.SwitchManager
import unnamed.SwitchSettingsHelper

class RecommendationSettingObserver(
    private val workspace: HiBoardWorkspace,
    resolver: android.content.ContentResolver
) : SettingsSecureObserver2<Int>(resolver) {
    override fun onValueChanged(enabled: Boolean) {
        if (enabled) {
            SwitchSettingsHelper.onSwitchChanged(AppContext2.getApplication(), "hiboard_recommendationSwitch")

            SwitchSettingsHelper.onSwitchChanged(AppContext2.getApplication(), "nosBetterSwitch")
        }
        // The disabled path acts only when hasChildModeWriteSettingDb is true; otherwise only the
        // parent-control step below runs.
        if (!enabled) {
            if (workspace.hasChildModeWriteSettingDb()) {
                // For each switch, a null fetched status falls back to onSwitchChanged. Otherwise
                // the fetched status is written back with both trailing flags false, first for
                // nosBetterSwitch, then for the recommendation switch.
                MainScope().launch {
                    val nosBetterStatus = SwitchManager.fetchSwitchStatus("nosBetterSwitch")
                    if (nosBetterStatus == null) {
                        SwitchSettingsHelper.onSwitchChanged(
                            AppContext2.getGlobalContext(),
                            "nosBetterSwitch"
                        )
                    } else {
                        SwitchManager.updateSwitch(
                            AppContext2.getGlobalContext(), "nosBetterSwitch",
                            nosBetterStatus, false, false
                        )
                    }
                    val recommendationStatus =
                        SwitchManager.fetchSwitchStatus("hiboard_recommendationSwitch")
                    if (recommendationStatus == null) {
                        SwitchSettingsHelper.onSwitchChanged(
                            AppContext2.getGlobalContext(),
                            "hiboard_recommendationSwitch"
                        )
                    } else {
                        SwitchManager.updateSwitch(
                            AppContext2.getGlobalContext(),
                            "hiboard_recommendationSwitch",
                            recommendationStatus, false, false
                        )
                    }
                }
            }
        }
        // Runs after either branch. The launched coroutine may still be pending when this
        // executes.
        workspace.updateParentControlFlag()
        if (workspace.isParentControl) {
            BackgroundExecutor.runOnMain { workspace.hideContentView() }
        }
    }
}
