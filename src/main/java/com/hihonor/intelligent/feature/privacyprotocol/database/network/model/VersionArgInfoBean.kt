package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 查询版本一起查询的协议version信息
 */
@JsonClass(generateAdapter = true)
class VersionArgInfoBean(
    @Json(name = "agrType")
    val agrType: Int?,
    @Json(name = "branchId")
    val branchId: Int?,
    @Json(name = "identifierList")
    val identifierList: List<String>?
)
