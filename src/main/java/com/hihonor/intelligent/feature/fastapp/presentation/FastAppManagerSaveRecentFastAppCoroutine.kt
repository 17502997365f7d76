/*
 * Puts a just-used fast app at the front of the manager's recent lists. The LiveData values are
 * published only for privacy-flagged calls.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.servicecore.utils.Logger

/**
 * 更新最近使用快应用列表
 */
internal class FastAppManagerSaveRecentFastAppCoroutine(
    private val manager: FastAppManager,
    private val app: FastApp,
    private val isPrivacy: Boolean
) {
    fun saveRecentFastApp() {
        Logger.d("FastAppManager", "start update RecentFastApp")
        // This copies the full recent list. It stays null when the LiveData has no value.
        val recentFastAppList = manager.allRecentAppLiveData.value?.toMutableList()
        // The app is prepended even if it is already in the list, so repeated use adds duplicates.
        recentFastAppList?.add(0, app)
        Logger.d("FastAppManager", "recentFastAppList is update $isPrivacy")
        // The plain recentFastAppList field gets the app only when the LiveData held a list.
        if (recentFastAppList != null) {
            manager.recentFastAppList =
                manager.recentFastAppList.toMutableList().also { it.add(0, app) }.toList()
        }
        if (isPrivacy) {
            // With a null source, both LiveData values become an empty list rather than a list
            // holding just the app.
            manager.recentAppLiveData.value = recentFastAppList ?: emptyList()
            manager.allRecentAppLiveData.value = recentFastAppList ?: emptyList()
        }
    }
}
