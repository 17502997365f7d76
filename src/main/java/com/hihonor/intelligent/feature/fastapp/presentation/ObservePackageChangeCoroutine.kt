/*
 * Suspends until appRemoveChannel closes or the coroutine is cancelled, and hands every event to
 * an AppRemoveCollector.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import kotlinx.coroutines.flow.receiveAsFlow

suspend fun observePackageChangeCoroutine(manager: MixedFastAppManager) {
    manager.appRemoveChannel.receiveAsFlow().collect(AppRemoveCollector(manager))
}
