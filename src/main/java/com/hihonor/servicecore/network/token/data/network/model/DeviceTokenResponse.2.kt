package com.hihonor.servicecore.network.token.data.network.model

import com.squareup.moshi.JsonClass

/**
 * 刷新服务Token的 Response
 * @property deviceToken 刷新过后的服务token
 * @property signKey 签名key
 * @property level 当前用户等级
 */
@JsonClass(generateAdapter = true)
internal data class DeviceTokenResponse(
    val deviceToken: String?,
    val signKey: String?,
    val level: String?
)
