package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property algoId 算法id
 * @property algoTraceId 算法追踪id
 * @property serviceId 服务id
 * @constructor Create empty Fast app remain list
 */
@JsonClass(generateAdapter = true)
class FastAppRemainList {
    /**
     * Every field defaults to null, so a key absent from the JSON leaves that field null.
     */
    @Json(name = "algoId")
    var algoId: String? = null

    @Json(name = "algoTraceId")
    var algoTraceId: String? = null

    @Json(name = "serviceId")
    var serviceId: String? = null
}
