/*
 * Does the same reset as the error case: recentAppLiveData, allRecentAppLiveData and
 * recentFastAppList all become empty lists.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

private class ClearRecentAppsOnNull(
    private val manager: FastAppManager,
) : () -> Unit {
    override fun invoke() {
        manager.recentAppLiveData.value = emptyList()
        manager.allRecentAppLiveData.value = emptyList()
        manager.recentFastAppList = emptyList()
    }
}
