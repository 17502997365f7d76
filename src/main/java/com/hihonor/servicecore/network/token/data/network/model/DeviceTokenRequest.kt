package com.hihonor.servicecore.network.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**设备令牌接口参数*/
@JsonClass(generateAdapter = true)
data class DeviceTokenRequest(
    @Json(name = "cerChain") val cerChain: String? = null,
    @Json(name = "errorMsg") val errorMsg: String? = null,
    @Json(name = "machineType") val machineType: String? = null,
)
