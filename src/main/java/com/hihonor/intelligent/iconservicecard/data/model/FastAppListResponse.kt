/*
 * Models a response holding five optional lists of Services, an expanded-switch string and an A/B
 * test rule. diyServices reads the key customizeServices, and switchState reads
 * fastServiceExpandedSwitch. No property has a default, so absent keys give null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import android.annotation.SuppressLint
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("SensitiveWordsDetector")
data class FastAppListResponse(
    @field:Json(name = "customizeServices")
    val diyServices: List<Services>?,
    @field:Json(name = "recommendServices")
    val recommendServices: List<Services>?,
    @field:Json(name = "operationRecommendPos")
    val operationRecommendPos: List<Services>?,
    @field:Json(name = "ctrAlgorithmServices")
    val ctrAlgorithmServices: List<Services>?,
    @field:Json(name = "coldServices")
    val coldServices: List<Services>?,
    @field:Json(name = "fastServiceExpandedSwitch")
    val switchState: String?,
    @field:Json(name = "abtestExpRule")
    val abtestExpRule: AbTestExpRule?,
)
