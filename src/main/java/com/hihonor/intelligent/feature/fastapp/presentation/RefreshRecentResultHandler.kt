/*
 * Reacts to a rapid fast-app result. A success triggers manager.refreshRecentApp, an error is
 * logged along with its error value, and any other result is only logged.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.Logger
import unnamed.RapidFastAppUseCase

private class RefreshRecentResultHandler(
    private val result: RapidFastAppUseCase.RapidResult,
    private val manager: FastAppManager,
) : () -> Unit {
    override fun invoke() {
        when (result) {
            is RapidFastAppUseCase.RapidResult.Success -> {
                Logger.i("FastAppManager", "refreshRecentFastApp success")
                manager.refreshRecentApp()
            }
            is RapidFastAppUseCase.RapidResult.Error -> {
                Logger.e("FastAppManager", "refreshRecentFastApp fail")
                Logger.e("FastAppManager", result.error)
            }
            else -> {
                Logger.i("FastAppManager", "error if result refreshRecentFastApp")
            }
        }
    }
}
