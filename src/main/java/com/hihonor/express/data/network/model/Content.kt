package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 包裹内容
 */
@JsonClass(generateAdapter = true)
data class Content constructor(
    /**
     * 状态
     */
    @Json(name = "state")
    val state: String?,
    /**
     * 运单号
     */
    @Json(name = "trackingNo")
    val trackingNo: String?,
    /**
     * 快递公司
     */
    @Json(name = "cpName")
    val cpName: String?
)
