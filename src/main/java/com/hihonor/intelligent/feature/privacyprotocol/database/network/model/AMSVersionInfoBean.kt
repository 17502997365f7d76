package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * AMS version info bean
 * 构造函数
 * @property agrType Int?
 * @property country String?
 * @property branchId Int?
 * @property latestVersion Long?
 * @property newestVersion Long?
 * @property needSign Boolean?
 * @constructor
 */
@JsonClass(generateAdapter = true)
data class AMSVersionInfoBean(
    @Json(name = "agrType")
    val agrType: Int?,
    @Json(name = "country")
    val country: String?,
    @Json(name = "branchId")
    val branchId: Int?,
    @Json(name = "latestVersion")
    val latestVersion: Long?,
    @Json(name = "newestVersion")
    val newestVersion: Long?,
    @Json(name = "needSign")
    val needSign: Boolean?,
)
