package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 策略类
 * 
 * @property expConfCode String? 实验组编码
 * @property expConfName String? 实验组名称
 * @property expConfValues List<ValidPopExpConfValuesJson>? 实验参数
 */
@JsonClass(generateAdapter = true)
data class ValidPopPolicyJson(
    /**
     * 实验组编码
     */
    @Json(name = "expConfCode") val expConfCode: String? = null,
    /**
     * 实验组名称
     */
    @Json(name = "expConfName") val expConfName: String? = null,
    /**
     * 实验参数
     */
    @Json(name = "expConfValues") val expConfValues: List<ValidPopExpConfValuesJson>? = null
)
