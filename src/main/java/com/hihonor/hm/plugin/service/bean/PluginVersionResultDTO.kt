package com.hihonor.hm.plugin.service.bean

import androidx.annotation.Keep

/**
 * 描述:  查版本返回结果
 *
 */
@Keep
open class PluginVersionResultDTO<T>(
    // 插件编号
    var pluginNO: String? = null,

    // 插件类型
    var pluginType: Int = 0,

    // 插件名称
    var pluginName: String? = null,

    // 查询结果码
    var resultCode: Int = 0,

    // 查询出来的最新版本信息
    var updatePluginVersionInfo: T? = null
)
