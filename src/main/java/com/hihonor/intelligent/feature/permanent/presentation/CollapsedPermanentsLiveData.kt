/*
 * LiveData for the collapsed permanents whose observer activity threshold follows the manager's
 * isMoveForward flag. Observers count as active from CREATED while the flag is set, and only from
 * RESUMED otherwise.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils

class CollapsedPermanentsLiveData(private val manager: PermanentManager) :
    ExternalLiveData<List<IPermanent>>() {
    override fun observerActiveLevel(): Lifecycle.State {
        LogUtils.d(
            "PermanentManager collapsedPermanentsData isMoveForward " + manager.isMoveForward
        )
        return if (manager.isMoveForward) {
            Lifecycle.State.CREATED
        } else {
            Lifecycle.State.RESUMED
        }
    }
}
