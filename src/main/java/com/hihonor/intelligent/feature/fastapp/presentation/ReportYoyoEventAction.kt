/*
 * Sends one exposure event for a fast app through the manager's rapidFastAppUseCase. The inputs
 * are logged before the suspending call and its result after.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.servicecore.utils.Logger

private class ReportYoyoEventAction(
    private val eventType: String,
    private val app: FastApp,
    private val exposureDuration: String,
    private val manager: MixedFastAppManager,
) {
    /**
     * 触发YOYO事件上报
     */
    suspend operator fun invoke() {
        Logger.d(
            "MixedFastAppManager",
            "reportYOYOEvent start, eventType: $eventType, serviceName: ${app.serviceName}, exposureDuration: $exposureDuration",
        )
        // Suspends until exposeServiceToYOYOSdk returns; the result is only logged, never returned
        // to the caller.
        val result =
            manager.rapidFastAppUseCase.exposeServiceToYOYOSdk(
                eventType = eventType,
                exposureDuration = exposureDuration,
                app = app,
            )
        Logger.d("MixedFastAppManager", "reportYOYOEvent result: $result")
    }
}
