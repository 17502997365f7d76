/*
 * Applies a successful local card load to the manager while its operateDesc is "no". It marks
 * local loading as done, notifies listeners with the new and old card lists, then stores the new
 * list and rebuilds the collapsed list from it.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.servicecore.utils.LogUtils
import recall.LocalPermanentsUseCase
import recall.PermanentState

internal class LocalPermanentsSuccessAction(
    private val manager: PermanentManager,
    private val result: LocalPermanentsUseCase.Result,
) : () -> Unit {

    override fun invoke() {
        LogUtils.i("PermanentManager localPermanents success operateDesc ${manager.operateDesc}")
        if (manager.operateDesc == "no") {
            PermanentState.setLocalLoaded(true)
            // The cast assumes that only a Success result reaches this action, and it throws
            // otherwise.
            val success = result as LocalPermanentsUseCase.Result.Success
            // The notification must come before the live data is overwritten so the previous list
            // can still be read.
            manager.permanentObservable.notifyPermanentsChanged(
                null,
                success.successValue,
                manager.innerPermanentsData.value
                    ?: mutableListOf(),
            )
            manager.innerPermanentsData.value = success.successValue
            manager.refreshCollapsePermanents(success.successValue)
        }
    }
}
