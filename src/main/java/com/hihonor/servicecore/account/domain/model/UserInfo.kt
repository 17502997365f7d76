package com.hihonor.servicecore.account.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户信息数据类
 *
 * @property userId String?
 * @property displayName String?
 * @property headPictureURL String?
 * @property ageGroupFlag String?
 * @property countryCode String?
 */
@JsonClass(generateAdapter = true)
data class UserInfo(
    @Json(name = "userId")
    val userId: String?,
    @Json(name = "displayName")
    val displayName: String?,
    @Json(name = "headPictureURL")
    val headPictureURL: String?,
    @Json(name = "ageGroupFlag")
    val ageGroupFlag: String?,
    @Json(name = "countryCode")
    var countryCode: String?
)
