package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * AMS version arg info
 * 构造函数
 * @property agrType List<VersionArgInfoBean>
 * @property obtainVersion Boolean
 * @constructor
 */
@JsonClass(generateAdapter = true)
data class AMSVersionArgInfo(
    @Json(name = "agrInfos")
    val agrType: List<VersionArgInfoBean>,
    @Json(name = "obtainVersion")
    val obtainVersion: Boolean,
)
