/*
 * Callback run when a preload finishes: it logs the result type and then refreshes the manager's
 * UI with the list captured at construction.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PreloadResultHandler(private val manager: MixedFastAppManager, private val list: List<FastAppWithRecommend>) : (String) -> Unit{
    override fun invoke(type: String) {
        Logger.d(
            "MixedFastAppManager",
            "checkPreloadResult 3 -> type = %s",
            type
        )
        // Launching on the main dispatcher keeps the UI update on the main thread, whatever thread
        // calls back.
        CoroutineScope(Dispatchers.Main).launch {
            manager.updateUi(list)
        }
    }
}
