/*
 * Handles a rapid search that ended in Result.Error. It makes sure the DIY list holds at least an
 * empty list, logs the error, reports true to the callback, then saves the default data state and
 * refreshes the app list.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.Logger
import unnamed.RapidFastAppUseCase

class SearchRapidErrorAction(
    private val manager: FastAppManager,
    private val rapidResult: RapidFastAppUseCase.Result,
    private val callback: Function1<Boolean?, Unit>?,
) :
    () -> Unit {
    override fun invoke() {
        Logger.i(
            "FastAppManager",
            "FastApp searchRapid RapidFastAppUseCase.Result.Error",
        )
        val mutableList = manager.diyFastAppLiveData.value
        // Existing DIY entries are kept; only a null or empty value is replaced, so observers get
        // an empty list and not null.
        if (mutableList.isNullOrEmpty()) {
            manager.diyFastAppLiveData.value = emptyList()
            manager.diyFastAppList = emptyList()
        }
        Logger.e(
            "FastAppManager",
            (rapidResult as RapidFastAppUseCase.Result.Error).error,
        )
        callback?.invoke(true)
        manager.saveAndSetDefaultDataState()
        manager.refreshAppList()
    }
}
