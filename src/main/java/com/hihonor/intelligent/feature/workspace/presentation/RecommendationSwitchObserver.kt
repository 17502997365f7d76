/*
 * Reacts to a secure-setting change by syncing two stored switches and then refreshing the
 * manager's parent-control flag. A self-triggered change clears both keys at once. An external
 * change acts only when the manager reports hasChildModeWriteSettingDb; it then re-reads each key
 * on the global coroutine scope and either clears it or writes the read value back.
 * updateParentControlFlag runs on every call.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.content.ContentResolver
import unnamed.AppContextProvider
import hiboard.CoroutineScopes
import hiboard.SettingsCleaner
import unnamed.SettingsSecureObserver3
import unnamed.SettingsStore
import kotlinx.coroutines.launch

internal class RecommendationSwitchObserver(
    private val manager: WorkSpaceManager,
    contentResolver: ContentResolver,
) : SettingsSecureObserver3(contentResolver) {

    override fun onSettingChanged(selfChange: Boolean) {
        if (selfChange) {
            SettingsCleaner.clear(AppContextProvider.getApplication(), "hiboard_recommendationSwitch")
            SettingsCleaner.clear(AppContextProvider.getApplication(), "nosBetterSwitch")
        }
        if (!selfChange && manager.hasChildModeWriteSettingDb()) {
            // launch returns at once, so updateParentControlFlag below can run before these reads
            // and writes finish.
            CoroutineScopes.getGlobal().launch {
                val tempNosBetterSwitch = SettingsStore.get("nosBetterSwitch")
                // A missing stored value clears the key instead of writing null back, and the next
                // key is handled the same way.
                if (tempNosBetterSwitch == null) {
                    SettingsCleaner.clear(AppContextProvider.getContext(), "nosBetterSwitch")
                } else {
                    SettingsStore.put(
                        AppContextProvider.getContext(),
                        "nosBetterSwitch",
                        tempNosBetterSwitch,
                        false,
                        false
                    )
                }
                val tempRecommendationSwitch = SettingsStore.get("hiboard_recommendationSwitch")
                if (tempRecommendationSwitch == null) {
                    SettingsCleaner.clear(AppContextProvider.getContext(), "hiboard_recommendationSwitch")
                } else {
                    SettingsStore.put(
                        AppContextProvider.getContext(),
                        "hiboard_recommendationSwitch",
                        tempRecommendationSwitch,
                        false,
                        false
                    )
                }
            }
        }
        manager.updateParentControlFlag()
    }
}
