package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonClass

/**
 * 描述文件中的原生AB实验配置
 *
 * @property yoyoStatus AB实验状态
 */
@JsonClass(generateAdapter = true)
data class YoyoNativeExpConfDescJson(val yoyoStatus: String?)
