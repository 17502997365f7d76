package com.hihonor.batterycard.data.network.service

import com.hihonor.batterycard.data.network.data.ResponseTemplate
import com.hihonor.batterycard.data.network.model.BatteryTypeJson
import retrofit2.http.Headers
import retrofit2.http.POST

/*
 * BatteryCard
 * @description:
 *   网络请求服务
 */
internal interface BatteryTypeRetrofitService {

    /*
     * @description:
     *   获取设备类型列表
     */
    @POST("sms/v1/BatteryDeviceType/getAll")
    @Headers("JWT_TOKEN_NAME:HEAD")
    public suspend fun remoteAllBatteryTypeAsync(): ResponseTemplate<List<BatteryTypeJson>>
}
