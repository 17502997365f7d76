package com.hihonor.batterycore.services.biz.config.data.network.model.requset

import com.hihonor.batterycore.services.api.annotations.SDKEnv
import com.hihonor.batterycore.services.utils.globalSDKEnv
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The battery configuration request: the SDK environment and the content path that
 * BatteryConfigApiImpl sets for it before each request.
 */
@JsonClass(generateAdapter = true)
data class BatteryConfigRequest(
    @Json(name = "env")
    val env: String = globalSDKEnv,

    @Json(name = "pathContent")
    var pathContent: String = SDKEnv.toRequestPath(env)
)
