/*
 * Room row for one env's battery config, with supported devices stored as a JSON string and turned
 * into the network bean on read.
 */
package com.hihonor.batterycore.services.biz.config.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.utils.JsonUtils
import com.hihonor.batterycore.services.utils.L

@Entity(tableName = "batteryConfig")
data class BatteryConfigEntity(
    @PrimaryKey(autoGenerate = false) var env: String,
    var versionCode: String,
    var supportDevices: String? = null,
    val timeStamp: Long
) {

    /**
     * Drops timeStamp and parses supportDevices, which may be null, through
     * JsonUtils.json2DeviceConfigs.
     */
    fun toModel(): BatteryConfigBean {
        L.d("BatteryConfigEntity versionCode:$versionCode,timeStamp:$timeStamp")
        return BatteryConfigBean(
            env,
            versionCode,
            JsonUtils.json2DeviceConfigs(supportDevices)
        )
    }
}
