package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 添加永久卡的请求body
@JsonClass(generateAdapter = true)
data class UploadMyPermanentRequest(
    @Json(name = "cardIds")
    val cardIds: List<UploadMyPermanentCardIdsBean>?,

    @Json(name = "onlyBindWithDevice")
    val isBindWithDevice: Int? = 0,

) {
}
