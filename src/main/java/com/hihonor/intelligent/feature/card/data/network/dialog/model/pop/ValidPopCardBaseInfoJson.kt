/*
 * Holds four optional strings about a pop card, each null by default, converted to and from JSON
 * by ValidPopCardBaseInfoJsonJsonAdapter.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopCardBaseInfoJson(
    @Json(name = "cardId") val cardId: String? = null,
    @Json(name = "cardSize") val cardSize: String? = null,
    @Json(name = "serviceId") val serviceId: String? = null,
    @Json(name = "pState") val pState: String? = null
) {
    /**
     * The log text labels cardSize as size and pState as pstate, not by their property names.
     */
    override fun toString(): String =
        "ValidPopCardBaseInfoJson(cardId=$cardId, size=$cardSize, serviceId=$serviceId, pstate=$pState)"
}
