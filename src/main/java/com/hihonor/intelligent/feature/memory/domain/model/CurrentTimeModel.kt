package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 当前时间返回值
 */
@JsonClass(generateAdapter = true)
public class CurrentTimeModel (@Json(name = "timestamp") public val timestamp: Long)
