/*
 * A contract for fetching battery configuration: a suspending call that maps a
 * BatteryConfigRequest to a BatteryConfigBean, so it must run inside a coroutine.
 */
package com.hihonor.batterycore.services.base.core

import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.biz.config.data.network.model.requset.BatteryConfigRequest

interface IBatteryConfigApi {
    suspend fun getSyncBatteryConfig(request: BatteryConfigRequest): BatteryConfigBean
}
