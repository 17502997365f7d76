/*
 * Suspends while collecting the manager's app-add flow and passes each event to the service-center
 * add collector.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

/**
 * 观察快应用中心新安装数据变化
 */
internal class FastAppManagerObserveServiceCenterCoroutine(private val manager: FastAppManager) {
    suspend fun observeServiceCenterAdd() {
        manager.appAddFlow.collect(FastAppManagerServiceCenterAddCollector(manager))
    }
}
