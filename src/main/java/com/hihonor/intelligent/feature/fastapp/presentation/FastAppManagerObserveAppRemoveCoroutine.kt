/*
 * Suspends while draining the manager's app-removal channel as a flow and hands each event to the
 * removal collector.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import kotlinx.coroutines.flow.receiveAsFlow

/**
 * 观察移除应用数据变化流程
 */
internal class FastAppManagerObserveAppRemoveCoroutine(private val manager: FastAppManager) {
    suspend fun observeAppRemove() {
        manager.appRemoveChannel.receiveAsFlow().collect(FastAppManagerAppRemoveCollector(manager))
    }
}
