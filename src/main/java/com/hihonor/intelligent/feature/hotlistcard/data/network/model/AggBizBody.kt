/*
 * Holds four optional JSON-mapped values (rule, maxBoardNum, boardList and redDotConfig), each
 * defaulting to null; only boardList can be reassigned after construction.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AggBizBody(
    @Json(name = "rule") val rule: String? = null,
    @Json(name = "maxBoardNum") val maxBoardNum: Int? = null,
    @Json(name = "boardList") var boardList: List<BoardListJson>? = null,
    @Json(name = "redDotConfig") val redDotConfig: RedDotConfigJson? = null
)
