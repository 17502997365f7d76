/*
 * Publishes new fast-app data for one channel. With isCtr true, liveList goes to the ctr live data
 * and storedList to ctrFastAppList; otherwise both go to the cold equivalents.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp

private class FastAppListUpdater(
    private val isCtr: Boolean,
    private val manager: FastAppManager,
    private val liveList: List<FastApp>,
    private val storedList: List<FastApp>,
) : () -> Unit {
    override fun invoke() {
        if (isCtr) {
            manager.ctrFastAppLiveData.value = liveList
            manager.ctrFastAppList = storedList
        } else {
            manager.coldFastAppLiveData.value = liveList
            manager.coldFastAppList = storedList
        }
    }
}
