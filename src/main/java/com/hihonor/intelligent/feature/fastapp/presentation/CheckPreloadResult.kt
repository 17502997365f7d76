/*
 * Callback that receives a preload type. On "all" it filters the captured list through the
 * manager, pads it with default data and posts it to the UI on the main thread.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Once every preload has finished, filters the local list and pushes it to the UI.
 */
class CheckPreloadResult(
    private val manager: MixedFastAppManager,
    private val fastAppList: List<FastAppMix>,
    private val coroutineScope: CoroutineScope
) : (String) -> Unit {
    override fun invoke(type: String) {
        Logger.d("MixedFastAppManager", "checkPreloadResult 1 -> type = %s", type)
        // Any other type is only logged and changes nothing.
        if (type == "all") {
            val finalList = manager.dealWithFilterData(fastAppList)
            Logger.d("MixedFastAppManager", "loadLocalMixedFastAppList listForPresent size: ${finalList?.size}")
            val resultList = manager.checkAndAddDefaultData(finalList)
            Logger.d("MixedFastAppManager", "loadLocalMixedFastAppList resultList size: ${resultList.size}")
            // A new MainScope runs the update; the passed coroutineScope is only handed on to
            // updateUi.
            MainScope().launch {
                updateUiCoroutine(manager, resultList, coroutineScope)
            }
        }
    }
}
