/*
 * Reads routing data from JSON files in the app's assets. getPresetGrsAddress parses a route file
 * into GrsRouteBean and asks it for one service's addresses in a country. getPresetServerAddress
 * reads one string from a flat JSON object. Each falls back to a fixed asset path when no file
 * name is given, and each logs and swallows any exception.
 */
package com.hihonor.batterycore.grs.biz.data.preset

import android.content.Context
import com.hihonor.batterycore.grs.biz.data.network.model.GrsRouteBean
import com.hihonor.batterycore.grs.utils.L
import com.hihonor.servicecore.utils.MoshiUtils
import org.json.JSONObject
import unnamed.AssetTextReader

class GrsPresetService {
    /**
     * Returns null if reading or parsing throws or yields no bean; otherwise it returns whatever
     * getGrsAddressesByCountry returns.
     */
    fun getPresetGrsAddress(
        context: Context,
        serviceName: String,
        countryCode: String,
        presetGrsAddressFileName: String?,
    ): Map<String, String>? {
        L.d("%s GrsManagerService---------->getLocalJsonData", "grs_log_battery_console")
        var fileNamePath = presetGrsAddressFileName
        if (fileNamePath.isNullOrEmpty()) {
            fileNamePath = "hihonor/grs_sdk_global_route_config_batteryservices.json"
        }
        L.d("%s GrsManagerService->getLocalJsonData->fileNamePath:%s", "grs_log_battery_console", fileNamePath)
        try {
            val jsonData = AssetTextReader.readAssetText(context, fileNamePath)
            val routeBean = MoshiUtils.fromJson(jsonData, GrsRouteBean::class.java)
            val resultUrlMap = routeBean?.getGrsAddressesByCountry(serviceName, countryCode)
            L.d("%s local url is %s, countryCode is %s", "grs_log_battery_console", resultUrlMap, countryCode)
            return resultUrlMap
        } catch (e: Exception) {
            L.e(e)
        }
        return null
    }

    /**
     * Returns an empty string both when the key is absent, through optString, and when reading or
     * parsing throws.
     */
    fun getPresetServerAddress(
        context: Context,
        serviceName: String,
        presetServerAddressFileName: String?,
    ): String {
        var filePath: String? = presetServerAddressFileName
        if (filePath.isNullOrEmpty()) {
            filePath = "batteryservices/server_address.json"
        }
        try {
            val localData = AssetTextReader.readAssetText(context, filePath)
            val root = JSONObject(localData)
            return root.optString(serviceName)
        } catch (e: Exception) {
            L.e("%s GrsRepositoryImpl getLocalAddress exception:%s", "grs_log_battery_console", e.message)
        }
        return ""
    }

    companion object {
        const val TAG = "GrsPresetService"
    }
}
