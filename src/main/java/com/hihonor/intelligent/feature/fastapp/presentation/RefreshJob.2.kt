package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.RequestTrackInfo
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class RefreshJob (
    private val onResult: ((Boolean) -> Unit)?,
    private val manager: MixedFastAppManager,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.run {
            // Once the scope is cancelled nothing runs, not even onResult.
            if (!isActive) {
                Logger.d("MixedFastAppManager", "scope not isActive")
                return
            }
            onResult?.invoke(true)

            val firstLogin = HiBoardLocalSp.instance.firstLoginIn810
            // The list request is only attempted when firstLoginIn810 is nonzero.
            if (firstLogin != 0) {
                // This runs in its own IO scope, so cancelling the caller's scope does not stop
                // it, and invoke returns before the request finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    Logger.d("MixedFastAppManager", "refresh requestFastAppList isFirstLogin")
                    // Waits at most 15000 ms; on timeout loginState is null, so no request is
                    // made.
                    val loginState = withTimeoutOrNull(15000) {
                        Logger.d("MixedFastAppManager", "refresh requestFastAppList getLoginState")
                        AccountFacade.instance.awaitLoginState()
                    }
                    Logger.d("MixedFastAppManager", "refresh requestFastAppList isLoginIn: $loginState")
                    if (loginState == true) {
                        val trackInfo = RequestTrackInfo()
                        // This passes the launched coroutine's own scope, not the caller's.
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
