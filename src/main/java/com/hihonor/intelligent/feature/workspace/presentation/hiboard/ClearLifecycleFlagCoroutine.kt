/*
 * Suspend block that sets the FeatureFlags lifecycle flag to false and returns without suspending.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import unnamed.FeatureFlags

class ClearLifecycleFlagCoroutine : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        FeatureFlags.setLifecycleFlag(false)
    }
}
