/*
 * Holds an optional pop style and duration as strings, each null by default and read from
 * same-named JSON keys.
 */
package com.hihonor.feed.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopConfig(
    /** 样式 **/
    @Json(name = "popStyle") val popStyle: String? = null,
    /** 消失的时间：
     * 单位为秒
     */
    @Json(name = "durationSecs") val durationSecs: String? = null,
)
