/*
 * Holds one push message decoded from JSON under five keys; checkValid lets a caller drop a
 * message whose contentUrl, messageInstanceId or bizCode came back null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HonorboardFastServiceRightSmallPicMessage(
    @Json(name = "contentUrl") val contentUrl: String?,
    @Json(name = "messageInstanceId") val messageInstanceId: String?,
    @Json(name = "bizCode") val bizCode: String?,
    @Json(name = "serviceIdList") val serviceIdList: List<String>?,
    @Json(name = "serviceId") val serviceId: String?
) {
    /**
     * serviceIdList and serviceId are not checked, so a message with both null still passes.
     */
    fun checkValid(): Boolean {
        // 三个关键字段都不能为 null
        return contentUrl != null && messageInstanceId != null && bizCode != null
    }
}
