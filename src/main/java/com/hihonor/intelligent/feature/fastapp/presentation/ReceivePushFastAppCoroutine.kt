/*
 * Asks the manager for the fast-app list with type "9", using the caller's scope.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.RequestTrackInfo
import kotlinx.coroutines.CoroutineScope

suspend fun receivePushFastAppCoroutine(manager: MixedFastAppManager, coroutineScope: CoroutineScope) {
    // Each call gets its own RequestTrackInfo, so the tracking of separate requests stays apart.
    val pushRequestTrackInfo = RequestTrackInfo()
    manager.requestFastAppList(
        "9", requestTrackInfo = pushRequestTrackInfo, scope = coroutineScope
    )
}
