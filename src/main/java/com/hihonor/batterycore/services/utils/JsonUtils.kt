/*
 * Turns JSON strings into config beans through MoshiUtils and returns null instead of throwing
 * when the input is empty or cannot be parsed.
 */
package com.hihonor.batterycore.services.utils

import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.DeviceConfigBean
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types

/**
 * description: 规则下发JSON数据解析
 */
object JsonUtils {
    private const val LOG_TAG = "JsonUtils"
    /**
     * Returns null for null or empty input and for any parse error, which is only logged.
     */
    fun json2BatteryConfig(json: String?): BatteryConfigBean? {
        if (json == null || json.isEmpty()) {
            return null
        }
        var batteryConfigBean: BatteryConfigBean? = null
        try {
            batteryConfigBean =
                MoshiUtils.fromJson(json, BatteryConfigBean::class.java)
        } catch (throwable: Throwable) {
            L.e(LOG_TAG, throwable)
        }
        return batteryConfigBean
    }

    /**
     * Null here means only empty input or a thrown parse error. If the parser returns null, the
     * result is an empty list instead.
     */
    fun json2DeviceConfigs(json: String?): List<DeviceConfigBean>? {
        if (json == null || json.isEmpty()) {
            return null
        }
        var configs: MutableList<DeviceConfigBean>? = null
        try {
            configs = (MoshiUtils.fromJson(
                json, Types.newParameterizedType(
                    MutableList::class.java, DeviceConfigBean::class.java
                )
            ) as MutableList<DeviceConfigBean>?)
            if (configs == null) {
                configs = ArrayList()
            }
        } catch (throwable: Throwable) {
            L.e(LOG_TAG, throwable)
        }
        return configs
    }
}
