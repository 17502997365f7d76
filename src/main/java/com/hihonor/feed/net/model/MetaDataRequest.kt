/*
 * Request body for fetching metadata, extending BaseRequest. Only offPersonalRec is required;
 * sceneCode defaults to a fixed non-null string and the other fields default to null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetaDataRequest(
    @Json(name = "offPersonalRec")
    val offPersonalRec: Int,
    /** 设备类型 */
    @Json(name = "machineType")
    val machineType: Int? = null,
    @Json(name = "sceneCode")
    val sceneCode: String? = "honorBoard",
    /** 过滤条件 */
    @Json(name = "filter")
    val filter: MetaDataFilterRequest? = null,
    @Json(name = "ueoSwitch")
    val ueoSwitch: Int? = null,
    /** 会话id */
    @Json(name = "sessionId")
    val sessionId: String? = null,
) : BaseRequest()
