package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * trmp激活梯度实验配置
 *
 * @property serviceType  用户服务期望类型
 * @property maxNum  实验梯度允许返回的最大服务个数
 * @property desc  实验描述
 * @property extInfo  扩展字段
 */
@JsonClass(generateAdapter = true)
data class ExpConf(
    @Json(name = "serviceType") val serviceType: String?,
    @Json(name = "maxNum") val maxNum: String?,
    @Json(name = "desc") val desc: String?,
    @Json(name = "extInfo") val extInfo: String?,
)
