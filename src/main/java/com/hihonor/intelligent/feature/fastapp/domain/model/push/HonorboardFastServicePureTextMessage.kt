/*
 * Holds a pushed plain-text message of five nullable fields read from JSON keys with the same
 * names, plus a completeness check.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HonorboardFastServicePureTextMessage(
    @Json(name = "contentUrl")
    val contentUrl: String?,
    @Json(name = "messageInstanceId")
    val messageInstanceId: String?,
    @Json(name = "bizCode")
    val bizCode: String?,
    @Json(name = "serviceIdList")
    val serviceIdList: List<String>?,
    @Json(name = "serviceId")
    val serviceId: String?,
) {
    /**
     * True only when contentUrl, messageInstanceId and bizCode are all non-null. Empty strings
     * pass, and serviceIdList and serviceId are not checked.
     */
    fun checkValid(): Boolean {
        return !(contentUrl == null || messageInstanceId == null || bizCode == null)
    }
}
