/*
 * Moshi model pairing a device name with its matching configs, with a generated adapter.
 */
package com.hihonor.batterycore.services.api.model

import com.hihonor.batterycore.services.biz.config.data.network.model.bean.DeviceConfigBean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DevConfigMapper(
    @Json(name = "devName")
    val devName: String,
    @Json(name = "matchingConfigs")
    val matchingConfigs: List<DeviceConfigBean>? = null//如果是[]，说明不支持该蓝牙设备协议
) {
    /**
     * False for both a null list and an empty list; true only when at least one config matched.
     */
    fun hasMatchingResult(): Boolean = matchingConfigs?.isNotEmpty() ?: false
}
