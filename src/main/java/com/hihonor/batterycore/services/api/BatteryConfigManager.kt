/*
 * Entry point for callers. initBaseApi sets up the card SDK for an environment, which defaults to
 * "prd". getDefaultBatteryServices builds an IBatteryServicesBaseApi around the config API that it
 * takes from BatteryServicesApi.
 */
package com.hihonor.batterycore.services.api

import android.app.Application

import com.hihonor.batterycore.services.base.core.BatteryServicesApi
import com.hihonor.batterycore.services.base.core.IBatteryConfigApi
import com.hihonor.batterycore.services.base.core.builder.CardsBaseApiConfig
import com.hihonor.batterycore.services.utils.initCardSDK

object BatteryConfigManager {

    /**
     * Fetched on first access and then reused for the life of the process.
     */
    private val batteryConfigApi: IBatteryConfigApi by lazy {
        BatteryServicesApi.instance.batteryConfigApi.get()
    }

    /**
     * 获取默认的卡片服务Api
     */
    fun getDefaultBatteryServices(): IBatteryServicesBaseApi {
        return CardsBaseApiConfig.Builder()
            .bindCardContentsCallApi(batteryConfigApi).build()
    }

    /**
     * 根据传入的Context初始化Sdk
     */
    fun initBaseApi(context: Application, env: String = "prd") {
        initCardSDK(context = context, sdkEnv = env)
    }
}
