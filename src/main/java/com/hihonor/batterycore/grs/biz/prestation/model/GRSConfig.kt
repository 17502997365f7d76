/*
 * Holds loading options: grsPriority 2 skips remote fetching, and grsEnv 1 selects the test
 * environment.
 */
package com.hihonor.batterycore.grs.biz.prestation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GRSConfig(
    @Json(name = "grsPriority")
    val grsPriority: Int = 2, //默认优先本地加载  1 /2
    @Json(name = "grsEnv")
    val grsEnv: Int = 0 //0 默认现网  1测试环境
)
