/*
 * Holds twelve optional members, each nullable and defaulting to null, that are serialized under
 * JSON names identical to the property names; ext nests a further object.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This annotation makes Moshi use AgCardMediaRequestParamJsonAdapter from this package for this
 * class.
 */
@JsonClass(generateAdapter = true)
data class AgCardMediaRequestParam(
    @Json(name = "honorMarketInstalled")
    val honorMarketInstalled: Int? = null,
    @Json(name = "hasInstallerSdk")
    val hasInstallerSdk: Int? = null,
    @Json(name = "cpPackageName")
    val cpPackageName: String? = null,
    @Json(name = "mediaLmt")
    val mediaLmt: Int? = null,
    @Json(name = "cardShowAbility")
    val cardShowAbility: String? = null,
    @Json(name = "userInstalledPkgName")
    val userInstalledPkgName: String? = null,
    @Json(name = "userInstalledPkgSize")
    val userInstalledPkgSize: String? = null,
    @Json(name = "userInstalledPkgIndustryCode")
    val userInstalledPkgIndustryCode: String? = null,
    @Json(name = "keywords")
    val keywords: MutableList<String>? = null,
    @Json(name = "refreshTimes")
    val refreshTimes: String? = null,
    @Json(name = "tag")
    val tag: MutableList<String>? = null,
    @Json(name = "ext")
    val ext: AgCardMediaExtRequestParam? = null,
)
