package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 上传通知的参数
 */
@JsonClass(generateAdapter = true)
class NotifyUploadModel(
    /**
     * 最大处理时长
     */
    @param:Json(name = "maxProcessingTime") val maxProcessingTime: Int,

    /**
     * 用户密钥标志
     */
    @param:Json(name = "userKeyFlag") val userKeyFlag: Int
)
