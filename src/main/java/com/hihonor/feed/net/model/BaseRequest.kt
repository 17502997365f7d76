package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 基础请求参数
 */
@JsonClass(generateAdapter = true)
open class BaseRequest {

    /** 启动方式 */
    @Json(name = "sessionStartMode")
    var sessionStartMode: String? = null

}
