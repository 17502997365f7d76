/*
 * Holds nine nullable display strings, each mapped to the JSON key of the same name, and Moshi
 * serialises it through PresentInfoJsonAdapter because of the @JsonClass annotation.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 应用信息
 */
@JsonClass(generateAdapter = true)
data class PresentInfo(
    @Json(name = "brandName")
    val brandName: String?,
    @Json(name = "serviceName")
    val serviceName: String?,
    @Json(name = "iconUrl")
    val iconUrl: String?,
    @Json(name = "cornerMarkLargeUrl")
    val cornerMarkLargeUrl: String?,
    @Json(name = "dynamicIconUrl")
    val dynamicIconUrl: String?,
    @Json(name = "brief")
    val brief: String?,
    @Json(name = "cardName")
    val cardName: String?,
    @Json(name = "previewImg")
    val previewImg: String?,
    @Json(name = "picIconLargeUrl")
    val picIconLargeUrl: String?
) {
    /**
     * Builds the text by hand instead of using the data-class default, and prints every property
     * as is, so an absent value appears as the text null.
     */
    override fun toString(): String {
        return "PresentInfo(brandName=$brandName, " +
                "serviceName=$serviceName, " +
                "iconUrl=$iconUrl, " +
                "cornerMarkLargeUrl=$cornerMarkLargeUrl, " +
                "dynamicIconUrl=$dynamicIconUrl, " +
                "brief=$brief, " +
                "cardName=$cardName, " +
                "previewImg=$previewImg, " +
                "picIconSmallUrl=$picIconLargeUrl)"
    }
}
