/*
 * Fetches battery configuration through the request API held by the builder, either by suspending
 * or on a background coroutine that hands the result to a callback. The async path just runs the
 * suspending one, so both share one fallback: a default BatteryConfigBean when no API is set and a
 * default request when none is given.
 */
package com.hihonor.batterycore.services.base.core.impl

import com.hihonor.batterycore.services.api.IBatteryServicesBaseApi
import com.hihonor.batterycore.services.base.core.builder.CardsBaseApiConfig
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.biz.config.data.network.model.requset.BatteryConfigRequest
import com.hihonor.batterycore.services.utils.L
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BatteryServicesBaseApiImpl(private val builder: CardsBaseApiConfig.Builder) :
    IBatteryServicesBaseApi {
    companion object {
        const val TAG = "BatteryServicesBaseApiImpl"
    }

    override suspend fun getSyncBatteryConfig(request: BatteryConfigRequest?): BatteryConfigBean {
        val iCardsConfigApi = builder.requestCallApi
        if (iCardsConfigApi == null) {
            L.e("$TAG->getSyncBatteryConfig has not api")
            // Without an API the caller gets a default-constructed bean instead of an exception.
            return BatteryConfigBean()
        }
        return iCardsConfigApi.getSyncBatteryConfig(request ?: BatteryConfigRequest())
    }

    override fun getAsyncBatteryConfig(request: BatteryConfigRequest?, callback: (BatteryConfigBean) -> Unit) {
        // Each call makes a new scope tied to no lifecycle, so the callback runs on a
        // Default-dispatcher thread, not the caller's.
        CoroutineScope(Dispatchers.Default).launch {
            val response = getSyncBatteryConfig(request)
            callback(response)
        }
    }
}
