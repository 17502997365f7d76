/*
 * Two refresh entry points for the fast app lists. refreshJob may reload recent apps, then starts
 * the rapid search with a timing record; whether the caller's callback fires at once or is passed
 * to the search depends on whether the manager already holds recommended apps. RefreshJob serves
 * MixedFastAppManager: it reports success at once and, on a first login, waits up to 15 seconds
 * for the login state before requesting the recommended list on an IO coroutine.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import unnamed.ListUtils
import com.hihonor.intelligent.feature.fastapp.domain.model.RequestTrackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

suspend fun CoroutineScope.refreshJob(
    dataOnly: Boolean,
    manager: FastAppManager,
    callback: Function1<Boolean?, Unit>?,
) {
    // A cancelled scope ends the refresh before any timing record or request is made.
    if (!isActive) {
        return
    }
    // Timing record for this request: t01StartTime marks its start and reqInterface is set to "0"
    // before it is passed to searchRapid.
    val track =
        TimeRecordForFastTrack().also {
            it.t01StartTime = System.currentTimeMillis()
            it.reqInterface = "0"
        }
    // Recent apps are reloaded unless the call is data-only and rapid mode is on, so a full
    // refresh always reloads them, while a data-only refresh does so only when rapid mode is off.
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
    // A null LiveData value counts as no cache; otherwise the value is turned into a collection
    // and checked for entries.
    val hasLocalCache = currentFastApps?.let { ListUtils.asCollection(it).isNotEmpty() } ?: false
    if (hasLocalCache) {
        // 缓存vm数据，那么不等待接口返回，在后台等待回调更新数据
        callback?.invoke(true)
        // Passing null keeps the callback from being handed on, so on this path the callback is
        // invoked only once, just above.
        manager.searchRapid(null, track)
    } else {
        // 缓存vm无数据，那么等待remote数据返回，再刷新ui数据
        manager.searchRapid(callback, track)
    }
}

/**
 * A callable refresh step for MixedFastAppManager; onResult is optional and receives only true.
 */
internal class RefreshJob (
    private val onResult: ((Boolean) -> Unit)?,
    private val manager: MixedFastAppManager,
) {
    /**
     * If the scope is no longer active, this logs and returns; otherwise onResult gets true before
     * any request, so the caller does not wait on the network.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.run {
            if (!isActive) {
                Logger.d("MixedFastAppManager", "scope not isActive")
                return
            }
            onResult?.invoke(true)

            // The recommended list is fetched only when firstLoginIn810 is nonzero.
            val firstLogin = HiBoardLocalSp.instance.firstLoginIn810
            if (firstLogin != 0) {
                // The coroutine runs in a new IO scope instead of the given one, so invoke returns
                // without waiting for it, and cancelling the caller's scope does not stop it.
                CoroutineScope(Dispatchers.IO).launch {
                    Logger.d("MixedFastAppManager", "refresh requestFastAppList isFirstLogin")
                    // withTimeoutOrNull gives null if the login state has not arrived within 15000
                    // ms.
                    val loginState = withTimeoutOrNull(15000) {
                        Logger.d("MixedFastAppManager", "refresh requestFastAppList getLoginState")
                        AccountFacade.instance.awaitLoginState()
                    }
                    Logger.d("MixedFastAppManager", "refresh requestFastAppList isLoginIn: $loginState")
                    // Only an explicit true goes on; a timeout (null) or a logged-out state skips
                    // the request.
                    if (loginState == true) {
                        val trackInfo = RequestTrackInfo()
                        manager.requestFastAppList(
                            isRecommend = true,
                            requestTrackInfo = trackInfo,
                            scope = this
                        )
                    }
                }
            }
        }
    }
}
