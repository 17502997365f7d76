/*
 * Holds one named strategy with its value; isVideoMix is true only when strategyId is "video_mix"
 * and strategyValue is exactly "1".
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BizStrategyiesJson(
    @Json(name = "strategyId")
    val strategyId: String?,
    @Json(name = "strategyValue")
    val strategyValue: String? = null
):Serializable{
    //是否混排视频
    fun isVideoMix():Boolean = "video_mix" == strategyId && strategyValue == "1"
}
