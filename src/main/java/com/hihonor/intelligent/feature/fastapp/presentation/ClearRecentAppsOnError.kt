/*
 * Empties both recent-app live data values and the stored recent list, so all three recent holders
 * end up empty.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

private class ClearRecentAppsOnError(
    private val manager: FastAppManager,
) : () -> Unit {
    override fun invoke() {
        manager.recentAppLiveData.value = emptyList()
        manager.allRecentAppLiveData.value = emptyList()
        manager.recentFastAppList = emptyList()
    }
}
