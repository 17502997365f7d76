/*
 * Caches the latest SPP battery reading for each device address as JSON in an MMKV store.
 * setSppBatteryFromMMKV writes only readings that getValidBatteryPercent accepts, and
 * getSppBatteryFromMMKV reads the stored JSON back without checking its age.
 */
package com.hihonor.batterycard.batteryservice.spp

import android.text.TextUtils
import com.hihonor.batterycard.batteryservice.L
import com.tencent.mmkv.MMKV
import unnamed.JsonUtils

internal object SppRepository {
    /**
     * 10 * 60 * 1000 * 2 = 1,200,000 ms, which is 20 minutes and the largest age a reading may
     * have to be stored.
     */
    private const val VALID_TIME_DIFF_VAL = (10 * 60 * 1000 * 2).toLong()
    private const val IDX_LEFT = 0
    private const val IDX_RIGHT = 1
    private const val IDX_BOX = 2
    private const val BATTERY_UNSUPPORT_VAL = 0xff
    private const val BATTERY_INVALID_VAL = -1
    private const val BATTER_CHARGING_STATE = 1
    private const val MMKV_TAG = "spp_battery"
    private val mmkvInstance: MMKV by lazy { MMKV.mmkvWithID(MMKV_TAG, MMKV.SINGLE_PROCESS_MODE) }

    private fun getValidBatteryPercent(batteryPercent: BatteryInfo): String? {
        // Needs mArrayBattery to have at least three entries, with one of the left, right or box
        // values other than -1; for example, [-1, -1, -1] is rejected.
        return if (batteryPercent.mArrayBattery != null && (batteryPercent.mArrayBattery[IDX_LEFT] != BATTERY_INVALID_VAL || batteryPercent.mArrayBattery[IDX_RIGHT] != BATTERY_INVALID_VAL || batteryPercent.mArrayBattery[IDX_BOX] != BATTERY_INVALID_VAL)) {
            // A zero timestamp is replaced with the current time on the passed object before it is
            // serialized, so the caller's BatteryInfo is changed.
            if (batteryPercent.timestamp == 0L) {
                batteryPercent.timestamp = System.currentTimeMillis()
                JsonUtils.toJson(batteryPercent)
            } else {
                val diff = System.currentTimeMillis() - batteryPercent.timestamp
                // Accepts ages from 0 to 1,199,999 ms. A reading stamped 25 minutes ago (1,500,000
                // ms), or one stamped in the future (negative diff), yields null, and nothing is
                // written.
                if (diff in 0 until VALID_TIME_DIFF_VAL) {
                    JsonUtils.toJson(batteryPercent)
                } else {
                    null
                }
            }
        } else {
            null
        }
    }

    fun getSppBatteryFromMMKV(mac: String): BatteryInfo? {
        // Keyed by the raw address; a missing or empty entry returns null.
        val batteryJson = mmkvInstance.getString(mac, null)
        if (TextUtils.isEmpty(batteryJson)) {
            return null
        }
        val sppBatteryInfo = JsonUtils.fromJson(batteryJson, BatteryInfo::class.java)
        L.i("getSppBatteryFromMMKV batteryJson = $batteryJson")
        return sppBatteryInfo
    }

    fun setSppBatteryFromMMKV(mac: String, batteryPercent: BatteryInfo) {
        getValidBatteryPercent(batteryPercent)?.let {
            L.i("setSppBatteryFromMMKV batteryJson = $it")
            mmkvInstance.putString(mac, it)
        }
    }
}
