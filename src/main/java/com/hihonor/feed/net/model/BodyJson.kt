/*
 * Holds one feed item's body as decoded from JSON by Moshi. Every constructor field is optional
 * and defaults to null, except businessKeyList, which defaults to an empty list, so keys absent
 * from the JSON keep these defaults. The properties declared in the class body are set after
 * construction. Because the class is Serializable, Java serialization of an instance also needs
 * every non-null value it references to be serializable.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import unnamed.InfoIdJson

/**
 * Moshi's code generation builds the adapter from this class. As a data class, its equals,
 * hashCode, toString and copy use only the primary-constructor properties, so two bodies differing
 * only in summary, docId or the other body fields compare equal, and copy() drops those fields.
 */
@JsonClass(generateAdapter = true)
data class BodyJson constructor(
    @Json(name = "infoId") val infoId: InfoIdJson? = null,
    @Json(name = "cpId") val cpId: String? = null,
    @Json(name = "uniqueId") val uniqueId: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "author") val author: AuthorJson? = null,
    @Json(name = "publishTime") val publishTime: String? = null,
    @Json(name = "shareUrl") val shareUrl: String? = null,
    @Json(name = "disLikeReasons") val disLikeReasons: List<DislikeReasonsJson>? = null,
    @Json(name = "content") val content: ContentJson? = null,
    @Json(name = "infos") var infos: List<InfosJson>? = null,
    @Json(name = "categoryId") var categoryId: String? = null,
    @Json(name = "categoryDrawId") val categoryDrawId: String? = null,
    @Json(name = "categoryVersion") val categoryVersion: Long? = null,
    @Json(name = "categoryDrawVersion") val categoryDrawVersion: Long? = null,
    @Json(name = "cpRequestId") val cpRequestId: String? = null,
    @Json(name = "repoInfo") val repoInfo: String? = null,
    @Json(name = "honorInfoId") val honorInfoId: String? = null,
    @Json(name = "logInfo") val logInfo: String? = null,
    @Json(name = "innerCpId") val innerCpId: String? = null,
    @Json(name = "cpCategoryId") val cpCategoryId: String? = null,
    @Json(name = "coverMode") val coverMode: Int? = null,
    @Json(name = "uniformModel") val uniformModel: UniformModel? = null,
    @Json(name = "bizStrategies") val bizStrategies: List<BizStrategyiesJson>? = null,
    @Json(name = "bizStrategiesDigest") val bizStrategiesDigest: String? = null,
    @Json(name = "businessKeyList") val businessKeyList: List<Any> = emptyList(),
    @Json(name = "banRelated") val banRelated: Int? = null
) : Serializable {
    // Builds a body from defaults only, then sets infos. For example, BodyJson(listOf(a)) has
    // infos = [a], every other nullable field null and businessKeyList empty.
    constructor(infos: List<InfosJson>) : this() {
        this.infos = infos
    }

    // The article's fields that the detail pages read besides the constructor's: its summary and
    // source, page type and document id, strategy, trace and channel, media value and extended
    // configs (a list of {"key", "value"} objects). The adapter reads and writes them by name.
    @Json(name = "summary") var summary: String? = null
    @Json(name = "source") var source: String? = null
    @Json(name = "pageType") var pageType: String? = null
    @Json(name = "docId") var docId: String? = null
    @Json(name = "strategyInfo") var strategyInfo: String? = null
    @Json(name = "traceInfo") var traceInfo: String? = null
    @Json(name = "channelId") var channelId: Long? = null
    @Json(name = "mediaValue") var mediaValue: String? = null
    // Typed as Any, so Moshi decodes each {"key", "value"} object as a Map, with JSON numbers read
    // as Double.
    @Json(name = "extConfigs") var extConfigs: List<Any>? = null

    /** The dislike reasons under the name the detail pages use. */
    val dislikeReasons: List<DislikeReasonsJson>?
        get() = disLikeReasons
}
