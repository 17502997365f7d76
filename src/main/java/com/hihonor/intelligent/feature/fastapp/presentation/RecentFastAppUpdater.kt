/*
 * Applies one refresh of recent fast apps. recentList is stored in recentFastAppList, while
 * recentValue and allRecentValue are published to the recent and all-recent live data.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp

private class RecentFastAppUpdater(
    private val manager: FastAppManager,
    private val recentList: List<FastApp>,
    private val recentValue: List<FastApp>,
    private val allRecentValue: List<FastApp>,
) : () -> Unit {
    override fun invoke() {
        manager.recentFastAppList = recentList
        manager.recentAppLiveData.value = recentValue
        manager.allRecentAppLiveData.value = allRecentValue
    }
}
