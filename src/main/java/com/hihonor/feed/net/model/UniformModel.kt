package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 *
统一模型返回值
 */
@JsonClass(generateAdapter = true)
data class UniformModel(
    @Json(name = "staticCardInfo")
    val staticCardInfo: StaticCardInfo? = null,
    @Json(name = "baseInfo")
    val baseInfo: BaseInfo? = null,
    @Json(name = "linkInfo")
    val linkInfo: LinkInfo? = null,
    @Json(name = "monitorInfo")
    val monitorInfo: MonitorInfo? = null,
    @Json(name = "launchInfo")
    val launchInfo: LaunchInfo? = null
):Serializable
