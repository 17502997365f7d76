package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import unnamed.ListUtils

suspend fun CoroutineScope.refreshJob(
    dataOnly: Boolean,
    manager: FastAppManager,
    callback: Function1<Boolean?, Unit>?,
) {
    // Returns at once if the scope is already cancelled.
    if (!isActive) {
        return
    }
    val track =
        TimeRecordForFastTrack().also {
            it.t01StartTime = System.currentTimeMillis()
            it.reqInterface = "0"
        }
    // Recent apps reload unless dataOnly is set and rapid search is enabled.
    if (!dataOnly || !manager.rapidFastAppUseCase.isRapidEnabled()) {
        Logger.d(
            "FastAppManager",
            "FastAppManager refresh dataNotOnly or local cache miss",
        )
        manager.refreshRecentFastApp()
    } else {
        Logger.d(
            "FastAppManager",
            "FastAppManager refresh dataOnly",
        )
    }
    Logger.d(
        "FastAppManager",
        "network connect success in refresh",
    )

    val currentFastApps = manager.actualFastAppWithRecommendLiveData.value
    // A null or empty current list counts as no local cache.
    val hasLocalCache = currentFastApps?.let { ListUtils.asCollection(it).isNotEmpty() } ?: false
    if (hasLocalCache) {
        // 缓存vm数据，那么不等待接口返回，在后台等待回调更新数据
        callback?.invoke(true)
        // Passes null so the callback, already invoked above, does not fire twice.
        manager.searchRapid(null, track)
    } else {
        // 缓存vm无数据，那么等待remote数据返回，再刷新ui数据
        manager.searchRapid(callback, track)
    }
}
