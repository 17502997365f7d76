/*
 * Holds one search result parsed from JSON, with every field nullable, and turns it into a FastApp
 * domain object for the rest of the feature. Parsing goes through the Moshi adapter for this
 * class. convertFastApp keeps only the id, icon, corner mark, cleaned name, brand and links, and
 * drops the remaining fields.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import android.text.Html
import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppAction
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppParameters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class representing a fast app search service.
 */
@JsonClass(generateAdapter = true)
data class FastAppSearchService(
    @Json(name = "brandName") val brandName: String?,
    @Json(name = "cardList") val cardList: List<Any?>?,
    @Json(name = "cardType") val cardType: Int?,
    @Json(name = "cornerMarkUrl") val cornerMarkUrl: String?,
    @Json(name = "keyWord") val keyWord: String?,
    @Json(name = "linkList") val linkList: List<FastAppSearchLink>?,
    @Json(name = "picIconSmallUrl") val picIconSmallUrl: String?,
    @Json(name = "pkgName") val pkgName: String?,
    @Json(name = "recallType") val recallType: Int?,
    @Json(name = "serviceId") val serviceId: String?,
    @Json(name = "serviceKey") val serviceKey: Any?,
    @Json(name = "serviceName") val serviceName: String?,
    @Json(name = "sort") val sort: List<Any?>?,
    @Json(name = "tags") val tags: List<String>?
) {
    /**
     * Converts this data model to a [FastApp] domain model.
     */
    fun convertFastApp(): FastApp {
        // A null linkList gives an empty action list, so FastApp never receives a null list. A
        // link's type defaults to "0" only inside FastAppParameters; SdkAction receives the raw,
        // possibly null, value.
        val actions = linkList.orEmpty().map {
            FastAppAction(
                it.linkType?.toString(),
                it.link,
                it.appName,
                it.pkgName,
                it.minVersionCode,
                it.minAndroidApiLevel,
                it.minPlatformVersion,
                FastAppParameters(
                    it.parameters?.appId,
                    it.parameters?.type ?: "0",
                    it.parameters?.path,
                    it.parameters?.key
                ),
                SdkAction(it.parameters?.type, it.parameters?.appId, it.parameters?.path, it.parameters?.key)
            )
        }
        // Null strings become empty strings, except brandName, which passes through as null.
        // serviceName is parsed as HTML and flattened to plain text, so a name such as
        // "A&amp;<b>B</b>" arrives as "A&B".
        return FastApp(
            serviceId.orEmpty(),
            picIconSmallUrl.orEmpty(),
            cornerMarkUrl.orEmpty(),
            Html.fromHtml(serviceName.orEmpty()).toString(),
            brandName,
            "",
            "",
            "",
            "",
            actions,
        )
    }
}
