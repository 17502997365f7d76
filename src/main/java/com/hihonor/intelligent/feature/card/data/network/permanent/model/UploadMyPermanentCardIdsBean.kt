/*
 * Describes one card entry for an upload, using card, group and set identifiers plus integer
 * status and flag fields, each optional and defaulting to null.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadMyPermanentCardIdsBean(
    @Json(name = "cardId")
    val cardId: String? = null,
    @Json(name = "cardGroupId")
    val cardGroupId: Long? = null,
    @Json(name = "cardSetId")
    val cardSetId: String? = null,
    @Json(name = "cardSetStatus")
    val cardSetStatus: Int? = null,
    @Json(name = "isAnchorCard")
    val isAnchorCard: Int? = null,
    @Json(name = "isEmptyCardSet")
    val isEmptyCardSet: Int? = null,

) {
}
