package com.hihonor.servicecore.network.token.data.network.model

import com.hihonor.servicecore.account.domain.model.UserInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**账号令牌响应结果*/
@JsonClass(generateAdapter = true)
data class AccountTokenResponse(
    @Json(name = "loginToken") val loginToken: String?,
    @Json(name = "retryAfterTimes") val retryAfterTimes: String?,
    @Json(name = "userInfo") val userInfo: UserInfo?,
)
