/*
 * Holds a battery config payload of environment, version code and device list parsed from JSON,
 * and either turns it into a `BatteryConfigEntity` for storage or matches device names against
 * each device's name regex. Storage serializes the device list back into one JSON string. Matching
 * returns one `DevConfigMapper` per name.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model.bean

import com.hihonor.batterycore.services.api.model.DevConfigMapper
import com.hihonor.batterycore.services.biz.config.data.database.model.BatteryConfigEntity
import com.hihonor.batterycore.services.utils.L
import com.hihonor.batterycore.services.utils.SecurityUtil
import com.hihonor.batterycore.services.utils.globalSDKEnv
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.regex.Pattern

// Bean entity class corresponding to BatteryConfigEntity
@JsonClass(generateAdapter = true)
data class BatteryConfigBean(
    @Json(name = "env")
    val env: String = globalSDKEnv,

    @Json(name = "versionCode")
    val versionCode: String? = null,

    @Json(name = "supportDevices")
    val supportDevices: List<DeviceConfigBean>? = null,
) {

    /**
     * The `env` argument, not this bean's `env` field, goes into the entity. A null `versionCode`
     * is stored as "0". A null `supportDevices` stays null and is not written as an empty JSON
     * array.
     */
    fun toEntity(env: String, timeStamp: Long): BatteryConfigEntity {
        L.d("BatteryConfigBean toEntity versionCode:$versionCode,timeStamp:$timeStamp")
        return let {
            val versionCodeStr = it.versionCode ?: "0"
            val devices = it.supportDevices?.toJson()
            BatteryConfigEntity(env, versionCodeStr, devices, timeStamp)
        }
    }

    /**
     * Maps each name, in order, through the single-name overload, so the result has the same size
     * and order as `devNames`. An empty input gives an empty list.
     */
    fun doMatchingBatteryDevices(devNames: List<String>): List<DevConfigMapper> {
        L.d("BatteryConfigBean doMatchingBatteryDevices devNames:$devNames")
        L.i("BatteryConfigBean doMatchingBatteryDevices start")
        return devNames.map { deviceName -> doMatchingBatteryDevices(deviceName) }
    }

    // To perform Battery Device matching operation
    fun doMatchingBatteryDevices(deviceName: String): DevConfigMapper {
        L.d("BatteryConfigBean doMatchingBatteryDevices deviceName:$deviceName")
        L.i("BatteryConfigBean doMatchingBatteryDevices deviceName:${SecurityUtil.fuzzBeginEndData(deviceName)}")
        val retList: MutableList<DeviceConfigBean> = mutableListOf()
        // Devices with a null `nameRegex` are skipped, and a null `supportDevices` leaves the
        // result empty. Each pattern is compiled on every call, and an invalid regex throws
        // `PatternSyntaxException`. Because `find()` matches anywhere in the name, regex "abc"
        // matches "XABCY".
        supportDevices.let { devices ->
            devices?.forEach { device ->
                device.nameRegex?.let { nameRegex ->
                    val pattern = Pattern.compile(nameRegex, Pattern.CASE_INSENSITIVE)
                    val matcher = pattern.matcher(deviceName)
                    if (matcher.find()) {
                        retList.add(device)
                    }
                }
            }
        }
        // The matched devices keep their config order. The list is empty when nothing matched.
        return DevConfigMapper(deviceName, retList)
    }
}
