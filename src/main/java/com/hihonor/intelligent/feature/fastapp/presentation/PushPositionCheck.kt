/*
 * Adapts FastAppManager.pushPositionCheck to a (FastApp) -> Boolean predicate, which
 * SearchRapidSuccessAction hands to the push service manager's filter.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp

class PushPositionCheck(
    private val manager: FastAppManager,
) :
    (FastApp) -> Boolean {
    override fun invoke(pushService: FastApp): Boolean {
        return manager.pushPositionCheck(pushService)
    }
}
