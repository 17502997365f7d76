package com.hihonor.intelligent.account.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 登录用户信息
 * @property userId 用户匿名字符串
 * @property displayName 用户昵称
 * @property headPictureURL 头像URL
 * @property ageGroupFlag 年龄段标志
 * @property countryCode 用户所属的国家/地区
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
    var countryCode: String?,
)
