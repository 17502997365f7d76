/*
 * Request body that carries a list of card sets and a device-only sync flag; the flag defaults to
 * 0 when the constructor is called without it.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片集合设置请求
 * @param isBindWithDevice 卡片是否仅限设备内同步，0 - 否（默认），1 - 是
 */
@JsonClass(generateAdapter = true)
data class PermanentSetCardsRequest(
    @Json(name = "onlyBindWithDevice")
    val isBindWithDevice: Int = 0,
    @Json(name = "cardSets")
    val cardSets: List<PermanentSetCardSet>?
) {
    override fun toString(): String {
        return "PermanentSetCardsRequest(isBindWithDevice=$isBindWithDevice, " +
                "cardSets=$cardSets)"
    }
}
