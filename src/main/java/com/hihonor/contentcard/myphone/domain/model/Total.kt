package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

/**
 * 文本与时间数据
 */
@JsonClass(generateAdapter = true)
data class Total(
    val text: String?,
    val time: Int?
)
