/*
 * Watches package-add events. When DeviceConfig does not report an API level below 33 and the
 * service center package is added, it asks the red-dot manager for usable operations. Other
 * packages are ignored.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.flow.FlowCollector
import unnamed.DeviceConfig
import unnamed.PackageChangeEvent

/**
 * 观察快应用中心新安装数据变化
 */
internal class FastAppManagerServiceCenterAddCollector(private val manager: FastAppManager) :
    FlowCollector<PackageChangeEvent> {
    override suspend fun emit(value: PackageChangeEvent) {
        try {
            if (!DeviceConfig.isApiBelow33 && value.packageName == "com.hihonor.servicecenter") {
                Logger.d(
                    "FastAppManager",
                    "appFlow RED_DOT more servicecenter has installed, refresh redDot state in FastApp"
                )
                // When redDotManager is null, the safe call does nothing.
                manager.redDotManager?.getUsableOperation()
            }
        } catch (e: Throwable) {
            Logger.e("FastAppManager", e)
        }
    }

}
