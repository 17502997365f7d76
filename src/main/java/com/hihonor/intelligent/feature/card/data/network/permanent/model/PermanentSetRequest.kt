/*
 * Request body for setting a permanent set. It holds a count and a device-only sync flag, both
 * defaulting to 0, plus a nullable list of card id beans that has no default and must be passed.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 请求设置永久集合时的请求数据
 * @param onlyBindWithDevice 永久集合中的用户卡片是否仅限设备内同步，0 - 否（默认），1 - 是
 */
@JsonClass(generateAdapter = true)
data class PermanentSetRequest(
    @Json(name = "count")
    val count: Int = 0,
    @Json(name = "onlyBindWithDevice")
    val onlyBindWithDevice: Int = 0,
    @Json(name = "cardIds")
    val cardIds: List<PermanentSetCardIdsBean>?
) {
    override fun toString(): String {
        return "PermanentSetRequest(count=$count, onlyBindWithDevice=$onlyBindWithDevice, " +
                "cardIds=$cardIds)"
    }
}
