/*
 * Holds one city's code and name as read from JSON; both may be null.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 城市信息 json */
@JsonClass(generateAdapter = true)
data class ExpressSourceCitysJson(
    /** 城市编码 */
    @field:Json(name = "adCode")
    var adCode: String? = null,
    /** 城市名 */
    @field:Json(name = "name")
    var name: String? = null
) {
    /** 仅由城市编码计算哈希值 */
    override fun hashCode(): Int {
        // A null adCode yields 527; equal objects share adCode, so their hashes agree.
        return 527 + (adCode?.hashCode() ?: 0)
    }
}
