/*
 * Carries extra request fields as nullable strings under snake_case JSON keys; when a key is
 * absent, requestType falls back to RECENT_APP and errorCode to "-1".
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppNativeExtra(
    @Json(name = "local_req_id")
    val localReqId: String? = null,
    /**
     * 服务 请求 index
     */
    @Json(name = "service_index")
    val serviceIndex: String? = null,
    @Json(name = "request_type")
    val requestType: String? = FastAppTrackParams.RECENT_APP,

    @Json(name = "error_code")
    var errorCode: String? = "-1"
)
