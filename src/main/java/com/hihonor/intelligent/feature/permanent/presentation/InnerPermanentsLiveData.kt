/*
 * Live list of cards held by the manager, whose observer active level follows the manager's
 * isMoveForward flag.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils

class InnerPermanentsLiveData(private val manager: PermanentManager) :
    ExternalLiveData<List<IPermanent>>() {

    override fun observerActiveLevel(): Lifecycle.State {
        LogUtils.d("PermanentManager innerPermanentsData isMoveForward ${manager.isMoveForward}")
        // While isMoveForward is true, CREATED is reported as the level at which observers count
        // as active; otherwise only RESUMED qualifies.
        return if (manager.isMoveForward) Lifecycle.State.CREATED else Lifecycle.State.RESUMED
    }
}
