/*
 * Converts between org.json values and plain Kotlin data for the route configuration. It tests
 * whether a JSON array holds a string and flattens a JSON object into a string map. It also
 * serializes an AppInfo tree into the sdkName/services/countries/addresses layout whose key names
 * Const holds. Serialization errors are logged and turned into an empty string.
 */
package com.hihonor.batterycore.grs.utils

import android.annotation.SuppressLint

import com.hihonor.batterycore.grs.biz.domain.model.AppInfo
import com.hihonor.batterycore.grs.constant.GrsConstant

import org.json.JSONArray
import org.json.JSONObject

/**
 * GRS域名服务
 */
internal object JsonUtils {

    internal object Const {
        @SuppressLint("HardCodeDetector")
        const val KEY_SDK_NAME = "sdkName"
        @SuppressLint("HardCodeDetector")
        const val KEY_SERVICES = "services"
        @SuppressLint("HardCodeDetector")
        const val KEY_SERVICE_NAME = "serviceName"
        @SuppressLint("HardCodeDetector")
        const val KEY_COUNTRIES = "countries"
        @SuppressLint("HardCodeDetector")
        const val KEY_COUNTRY = "country"
        @SuppressLint("HardCodeDetector")
        const val KEY_ADDRESSES = "addresses"
    }

    /**
     * Each element is compared by its optString text, so the number 5 matches "5". A null array
     * gives false.
     */
    fun doJsonHasValue(jsonArray: JSONArray?, value: String): Boolean {
        if (jsonArray == null) return false
        (0 until jsonArray.length()).forEach { index ->
            if (jsonArray.optString(index) == value) {
                return true
            }
        }
        return false
    }

    /**
     * Every value is read with optString, so numbers and nested objects become their text. A null
     * object yields an empty map.
     */
    fun doJsonToMap(jsonObject: JSONObject?): Map<String, String> {
        val result = mutableMapOf<String, String>()
        jsonObject?.keys()?.forEach {
            val value = jsonObject.optString(it)
            result[it] = value
        }
        return result
    }

    fun doAppInfoToJson(appInfo: AppInfo?): String {
        if (appInfo == null) {
            return ""
        }
        try {
            // Without an sdkName nothing is built, and the result is the same empty string as for
            // a null appInfo or an exception.
            appInfo.sdkName ?: return ""
            val rootJson = JSONObject()
            val servicesArray = JSONArray()
            // return@forEach skips only the current entry: a service with a null serviceName, or a
            // country with a null country, is dropped while its siblings are still written.
            appInfo.services?.forEach { service ->
                service.serviceName ?: return@forEach
                val serviceJson = JSONObject()
                serviceJson.put(Const.KEY_SERVICE_NAME, service.serviceName)
                val countries = JSONArray()
                service.countries?.forEach { countryInfo ->
                    countryInfo.country ?: return@forEach
                    val countryJson = JSONObject()
                    countryJson.put(Const.KEY_COUNTRY, countryInfo.country)
                    val addressesJson = JSONObject()
                    // Each map entry becomes a key of one addresses object, e.g.
                    // {"country":"X","addresses":{"k":"v"}}. A null map still writes an empty
                    // addresses object.
                    countryInfo.addresses?.onEach {
                        addressesJson.put(it.key, it.value)
                    }
                    countryJson.put(Const.KEY_ADDRESSES, addressesJson)
                    countries.put(countryJson)
                }
                serviceJson.put(Const.KEY_COUNTRIES, countries)
                servicesArray.put(serviceJson)
            }
            rootJson.put(Const.KEY_SDK_NAME, appInfo.sdkName)
            rootJson.put(Const.KEY_SERVICES, servicesArray)
            return rootJson.toString()
        } catch (e: Exception) {
            L.e("%s toAppJson exception,message=${e.message}", GrsConstant.GRS_LOG_CONSOLE)
        }
        return ""
    }
}
