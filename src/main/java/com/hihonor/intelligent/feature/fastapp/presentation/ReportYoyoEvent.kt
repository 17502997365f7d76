/*
 * Reports an exposure event for one fast app through the manager's use case, logging the inputs
 * before the call.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.servicecore.utils.Logger

private const val TAG = "FastAppManager"

suspend fun FastAppManager.reportYOYOEvent(eventType: String, curFastApp: FastApp, duration: String) {
    Logger.d(
        TAG,
        "reportYOYOEvent start, eventType: $eventType," +
            " serviceName: ${curFastApp.serviceName}, exposureDuration: $duration"
    )
    // This suspends until the use case returns. The result is only logged, never returned to the
    // caller.
    val result =
        rapidFastAppUseCase.exposeServiceToYOYOSdk(
            eventType = eventType,
            exposureDuration = duration,
            fastApp = curFastApp
        )
    Logger.d(TAG, "reportYOYOEvent result: $result")
}
