/*
 * Extension on BatteryViewCreator that runs its startup sequence and records completion in
 * hasInit.
 */
package com.hihonor.batterycard.presentation.factory

import com.hihonor.batterycard.presentation.utils.L

/**
 * 初始化数据、订阅电池服务并注册生命周期观察者
 *
 */
internal suspend fun BatteryViewCreator.initAndObserve() {
    initDataAndRefreshIfNeed()
    subscribeBatteryService()
    lifecycleOwner.lifecycle.addObserver(defaultLifecycleObserver)
    L.i("init addObserver:" + defaultLifecycleObserver.hashCode())
    // Reached only if every earlier step returned without throwing.
    hasInit = true
}
