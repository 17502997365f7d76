/*
 * Carries nine String values bound to the JSON keys named in its Json annotations; the properties
 * are non-null with no defaults, so its Moshi adapter rejects JSON that lacks any key or holds
 * null in one.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentSetTrackParam(
    @Json(name = "card_set_id") val cardSetId: String,
    @Json(name = "card_set_type") val cardSetType: String,
    @Json(name = "position") val cardFramePosition: String,
    @Json(name = "click_count") val cardClickCount: String,
    @Json(name = "card_set_number") val cardSetNum: String,
    @Json(name = "card_set_list") val cardSetList: String,
    @Json(name = "card_set_status") val cardSetStatus: String,
    @Json(name = "is_anchor_card") val isAnchorCard: String,
    @Json(name = "is_operation_card") val isOperateCard: String
)
