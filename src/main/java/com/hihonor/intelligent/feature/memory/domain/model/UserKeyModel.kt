package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户密钥及其版本
 * @param userKey : 密钥
 * @param keyVersion：密钥版本
 */
@JsonClass(generateAdapter = true)
class UserKeyModel(

    @Json(name="userKey")
    val userKey: String,

    @Json(name="keyVersion")
    val keyVersion: String

)
