/*
 * Holds one pop card as five optional nested parts, each read from the JSON key named in its
 * annotation.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so a missing key leaves that part null.
 */
@JsonClass(generateAdapter = true)
data class ValidPopCardInfoJson(
    @Json(name = "cardBaseInfo") val cardBaseInfo: ValidPopCardBaseInfoJson? = null,
    @Json(name = "belongAppInfo") val belongAppInfo: ValidPopBelongAppInfoJson? = null,
    @Json(name = "presentInfo") val presentInfo: ValidPopPresentInfoJson? = null,
    @Json(name = "cardParam") val cardParam: ValidPopCardParamJson? = null,
    @Json(name = "cardMenuInfo") val cardMenuInfo: ValidPopCardMenuJson? = null
)
