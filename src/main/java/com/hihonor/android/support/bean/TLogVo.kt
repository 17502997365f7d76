package com.hihonor.android.support.bean

import java.io.Serializable

/**
 * 日志相关数据
 */
data class TLogVo(
    val problemDesc: String,
    val occurredTime: Long
) : Serializable
