/*
 * Re-types a version query result whose payload is any PluginInfo subtype into a result fixed to
 * one concrete subtype.
 */
package com.hihonor.hm.plugin.service.bean

/**
 * Header fields are copied unchanged; a null payload stays null, and only a present one goes
 * through asDirectRequestPluginInfo.
 */
fun PluginVersionResultDTO<out PluginInfo>.toDirectRequestDTO(): PluginVersionResultDTO<PluginInfo.DirectRequestPluginInfo> {
    return PluginVersionResultDTO(
        pluginNO = pluginNO,
        pluginType = pluginType,
        pluginName = pluginName,
        resultCode = resultCode,
        updatePluginVersionInfo = this.updatePluginVersionInfo?.let { PluginInfo.asDirectRequestPluginInfo(it) }
    )
}


/**
 * Same copy, with the payload passed through asUpdatePluginVersionInfo.
 */
fun PluginVersionResultDTO<out PluginInfo>.toUpdatePluginDTO(): PluginVersionResultDTO<PluginInfo.UpdatePluginVersionInfo> {
    return PluginVersionResultDTO(
        pluginNO = pluginNO,
        pluginType = pluginType,
        pluginName = pluginName,
        resultCode = resultCode,
        updatePluginVersionInfo = this.updatePluginVersionInfo?.let { PluginInfo.asUpdatePluginVersionInfo(it) }
    )
}
