package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 电话号码对应的Bean类
 *
 */
@JsonClass(generateAdapter = true)
data class PhoneJson (
    @Json(name = "phoneNumbers") var phoneNumbers: List<String>?,
    @Json(name = "notificationPhoneNo") var notificationPhoneNo: String?
)
