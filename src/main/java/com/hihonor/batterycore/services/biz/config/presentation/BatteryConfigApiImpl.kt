/*
 * Exposes the battery config lookup behind IBatteryConfigApi: it stamps the request with a path
 * derived from the global SDK environment, delegates to an injected use case, and collapses the
 * use case's three result kinds into a plain BatteryConfigBean.
 */
package com.hihonor.batterycore.services.biz.config.presentation

import com.hihonor.batterycore.services.api.annotations.SDKEnv
import com.hihonor.batterycore.services.base.core.IBatteryConfigApi
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.biz.config.data.network.model.requset.BatteryConfigRequest
import com.hihonor.batterycore.services.biz.config.domain.usecase.BatteryConfigUseCase
import com.hihonor.batterycore.services.utils.L
import com.hihonor.batterycore.services.utils.globalSDKEnv
import javax.inject.Inject
import javax.inject.Provider

class BatteryConfigApiImpl : IBatteryConfigApi {
    /**
     * Filled by DaggerUseCaseComponent in BatteryConfigModule; calling getSyncBatteryConfig before
     * that injection throws because the lateinit field is unset.
     */
    @Inject
    lateinit var batteryConfigUseCase: Provider<BatteryConfigUseCase>
    companion object {
        private const val TAG = "BatteryConfigApiImpl"
    }
    override suspend fun getSyncBatteryConfig(batteryConfigRequest: BatteryConfigRequest):  BatteryConfigBean {
        // Overwrites any pathContent the caller set, and reads globalSDKEnv, so initCardSDK must
        // have run first.
        batteryConfigRequest.pathContent = SDKEnv.toRequestPath(globalSDKEnv)
        L.i("$TAG->getSyncBatteryConfig->start->pathContent:%s", batteryConfigRequest.pathContent)
        return batteryConfigUseCase.get().getSyncBatteryConfig(batteryConfigRequest).let { it ->
            L.d("$TAG->getSyncBatteryConfig->end->result:%s", it)
            // Local and remote successes both yield their data; an error yields a default
            // BatteryConfigBean, so callers cannot tell a failure from an empty config.
            when (it) {
                is BatteryConfigUseCase.Result.LocalSuccess -> it.data
                is BatteryConfigUseCase.Result.RemoteSuccess -> it.data
                is BatteryConfigUseCase.Result.Error -> BatteryConfigBean()
            }
        }
    }
}
