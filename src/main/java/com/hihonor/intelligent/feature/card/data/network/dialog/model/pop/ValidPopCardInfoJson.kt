/*
 * Groups five optional nested objects describing a pop card, each null when absent, converted to
 * and from JSON by ValidPopCardInfoJsonJsonAdapter.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopCardInfoJson(
    @Json(name = "cardBaseInfo") val cardBaseInfo: ValidPopCardBaseInfoJson? = null,
    @Json(name = "belongAppInfo") val belongAppInfo: ValidPopBelongAppInfoJson? = null,
    @Json(name = "presentInfo") val presentInfo: ValidPopPresentInfoJson? = null,
    @Json(name = "cardParam") val cardParam: ValidPopCardParamJson? = null,
    @Json(name = "cardMenuInfo") val cardMenuInfo: ValidPopCardMenuJson? = null
) {
    /**
     * Embeds each nested object's own toString text, or null for a missing one.
     */
    override fun toString(): String =
        "ValidPopCardInfoJson(cardBaseInfo=$cardBaseInfo, belongAppInfo=$belongAppInfo, presentInfo=$presentInfo, cardParam=$cardParam, cardMenuInfo=$cardMenuInfo)"
}
