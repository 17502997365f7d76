package com.hihonor.hm.plugin.service.bean

import androidx.annotation.Keep

/**
 * 描述:  查版本接口请求模型
 *
 */
@Keep
class PluginVersionReqInfo @JvmOverloads constructor(
    // 插件编号
    var pluginNO: String,

    // 所在设备下当前应用版本号
    var currentPluginVersionNO: String? = null,

    // 查询类型
    var pluginVersionType: Int? = null,

    // 设备信息
    var deviceInfoList: List<Any>? = null
)
