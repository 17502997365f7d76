package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 申请上传地址的请求参数
 * @param reUploadFlag 是否重传
 * @param userTier 用户等级
 * @param ueoSwitch ueo开关
 * @param dt 日期
 */
@JsonClass(generateAdapter = true)
data class ApplyUploadUrlParam(
    @Json(name = "reUploadFlag")
    val reUploadFlag: Int,
    @Json(name = "userTier")
    val userTier: String,
    @Json(name = "ueoSwitch")
    val ueoSwitch: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "dt")
    val dt: String
)
