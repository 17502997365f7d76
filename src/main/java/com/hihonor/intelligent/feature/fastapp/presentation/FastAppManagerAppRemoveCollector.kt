/*
 * Collects package-change events from the app-removal flow: each event's package name is removed
 * from the manager's package array, then the event and its action go to the manager.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PackageChangeEvent

/**
 * 观察移除应用数据变化
 */
internal class FastAppManagerAppRemoveCollector(private val manager: FastAppManager) :
    FlowCollector<PackageChangeEvent> {
    override suspend fun emit(value: PackageChangeEvent) {
        try {
            Logger.d("FastAppManager", "appChannel collect action: ${value.packageName}")
            manager.packageArray.remove(value.packageName)
            manager.onPackageChanged(value, value.action)
        } catch (e: Throwable) {
            Logger.e("FastAppManager", e)
        }
    }
}
