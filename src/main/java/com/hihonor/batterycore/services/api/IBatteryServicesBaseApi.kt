/*
 * Contract for fetching battery configuration, either by suspending until a possibly null
 * BatteryConfigBean returns or by passing a bean to a callback. Both default to a freshly
 * constructed request.
 */
package com.hihonor.batterycore.services.api

import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.biz.config.data.network.model.requset.BatteryConfigRequest

interface IBatteryServicesBaseApi {
    suspend fun getSyncBatteryConfig(
        request: BatteryConfigRequest? = BatteryConfigRequest()
    ): BatteryConfigBean?

    fun getAsyncBatteryConfig(
        request: BatteryConfigRequest? = BatteryConfigRequest(), callback: (BatteryConfigBean) -> Unit
    )
}
