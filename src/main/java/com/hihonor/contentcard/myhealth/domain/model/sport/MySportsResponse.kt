package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

/**
 * 接口返回数据
 *
 */
@JsonClass(generateAdapter = true)
data class MySportsResponse(
    val code: Int,
    val dataType: Int,
    val data: String? = null,
    val mappingCode: Int = 101,
)
