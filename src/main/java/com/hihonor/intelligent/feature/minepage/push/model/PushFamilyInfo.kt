/*
 * Holds a family's id, device id, nickname and avatar URL, read and written under the same JSON
 * key names, with every field defaulting to null.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushFamilyInfo(
    /** 家庭账号ID */
    @Json(name = "familyId")
    val familyId: String? = null,
    /** 家庭设备ID */
    @Json(name = "familyDevId")
    val familyDevId: String? = null,
    /** 家庭昵称 */
    @Json(name = "familyNickName")
    val familyNickName: String? = null,
    /** 家庭头像 */
    @Json(name = "avatarUrl")
    val avatarUrl: String? = null
)
