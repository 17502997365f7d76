package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * AMS sign info response bean
 * 构造函数
 * @property agrType Int?
 * @property country String?
 * @property language String?
 * @property version Long?
 * @property branchId Int?
 * @property signTime Long?
 * @property needSign Boolean?
 * @property isAgree Boolean?
 * @property latestVersion Long?
 * @property contentTag String?
 * @property newestVersion Long?
 * @property identifier String?
 * @constructor
 */
@JsonClass(generateAdapter = true)
data class AMSSignInfoResponseBean(
    @Json(name = "agrType")
    var agrType: Int?,
    @Json(name = "country")
    var country: String?,
    @Json(name = "language")
    var language: String?,
    @Json(name = "version")
    var version: Long?,
    @Json(name = "branchId")
    var branchId: Int?,
    @Json(name = "signTime")
    var signTime: Long?,
    @Json(name = "needSign")
    var needSign: Boolean?,
    @Json(name = "isAgree")
    var isAgree: Boolean?,
    @Json(name = "latestVersion")
    var latestVersion: Long?,
    @Json(name = "contentTag")
    var contentTag: String?,
    @Json(name = "newestVersion")
    var newestVersion: Long?,
    @Json(name = "identifier")
    var identifier: String?,
)
