package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**

 * 家庭信息模型，承载家庭基本的身份标识和展示信息。
 */
@JsonClass(generateAdapter = true)
data class PushFamilyInfo(
    @Json(name = "familyId")
    val familyId: String? = null,
    @Json(name = "familyDevId")
    val familyDevId: String? = null,
    @Json(name = "familyNickName")
    val familyNickName: String? = null,
    @Json(name = "avatarUrl")
    val avatarUrl: String? = null
)
