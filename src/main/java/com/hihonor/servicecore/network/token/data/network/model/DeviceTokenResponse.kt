package com.hihonor.servicecore.network.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 设备令牌响应结果：刷新服务Token的 Response
 * @property deviceToken 刷新过后的服务token
 * @property signKey 签名key
 * @property level 当前用户等级
 */
@JsonClass(generateAdapter = true)
data class DeviceTokenResponse(
    @Json(name = "deviceToken") val deviceToken: String?,
    @Json(name = "signKey") val signKey: String?,
    @Json(name = "level") val level: String?,
)
