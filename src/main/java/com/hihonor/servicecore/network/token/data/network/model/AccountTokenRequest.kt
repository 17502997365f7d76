package com.hihonor.servicecore.network.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**账号令牌接口参数*/
@JsonClass(generateAdapter = true)
data class AccountTokenRequest(@Json(name = "code") val code: String? = null)
