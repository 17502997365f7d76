/*
 * Holds eleven optional string identifiers and names of a resource, which Moshi reads and writes
 * under JSON keys equal to the property names.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Changing any of the four var fields after parsing also changes equals and hashCode.
 * resourceTypeValue has no backing field, so BaseInfoJsonAdapter never writes it.
 */
@JsonClass(generateAdapter = true)
data class BaseInfo(
    @Json(name = "resourceType") val resourceType: String?,
    @Json(name = "relativeId") val relativeId: String?,
    @Json(name = "sourceType") val sourceType: String?,
    @Json(name = "bannerUid") val bannerUid: String?,
    @Json(name = "serviceUid") val serviceUid: String?,
    @Json(name = "cardUid") val cardUid: String?,
    @Json(name = "cpId") var cpId: String?,
    @Json(name = "cpName") var cpName: String?,
    @Json(name = "appName") var appName: String?,
    @Json(name = "resourceId") var resourceId: String?,
    @Json(name = "uniqueId") val uniqueId: String?
) {
    /** The resource type ("app", "banner", "icon_service", "card_service"), as the callers read it. */
    val resourceTypeValue: String?
        get() = resourceType
}
