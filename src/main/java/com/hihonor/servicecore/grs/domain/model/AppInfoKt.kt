/*
 * Builds the cached JSON text for one application from a map of AppInfo, nesting services, their
 * countries and each country's root entries under the key constants below. Each child array is
 * attached to its parent first and filled afterwards by setCountryInfo or setRootInfo, which works
 * because JSONArray keeps the reference. Any exception is logged and yields an empty string.
 */
@file:JvmName("AppInfoKt")

package com.hihonor.servicecore.grs.domain.model

import com.hihonor.servicecore.utils.LogUtils
import org.json.JSONArray
import org.json.JSONObject

const val CACHE_APP_NAME = "appName"

const val CACHE_SERVICE = "service"

const val CACHE_SERVICE_NAME = "serviceName"

const val CACHE_COUNTRY_BEAN = "countryBean"

const val CACHE_ROOT_INFO = "rootInfo"

const val CACHE_ROOT = "root"

const val CACHE_COUNTRY = "country"

const val CACHE_SDK_URL = "sdkUrl"

/**
 * 将指定应用的服务信息转换为 JSON 字符串，不存在或异常时返回空字符串
 */
fun toAppJson(appName: String, map: Map<String, AppInfo>): String {
    try {
        val appNameJsonObject = JSONObject()

        // An app missing from the map gives the same empty string as a failure.
        val childCountry: AppInfo = map[appName] ?: return ""
        // parseChild
        val serviceArray = JSONArray()
        childCountry.service?.let {
            it.forEach { serviceInfo ->

                val serviceJsonObject = JSONObject()
                val serviceCountryArray = JSONArray()
                // A service with a null name is left out; setCountryInfo still fills its country
                // array, but that array is never attached, so none of it is output.
                if (serviceInfo.serviceName != null) {
                    serviceJsonObject.put(CACHE_COUNTRY_BEAN, serviceCountryArray)
                    serviceJsonObject.put(CACHE_SERVICE_NAME, serviceInfo.serviceName)
                    serviceArray.put(serviceJsonObject)
                }
                setCountryInfo(serviceInfo = serviceInfo, countryBeanList = serviceCountryArray)
            }
        }

        // append to main
        appNameJsonObject.put(CACHE_APP_NAME, appName)
        appNameJsonObject.put(CACHE_SERVICE, serviceArray)
        return appNameJsonObject.toString()
    } catch (e: Exception) {
        LogUtils.e("%s toAppJson exception,message=${e.message}", "grs_log_console")
    }
    return ""
}

private fun setCountryInfo(serviceInfo: ServiceInfo, countryBeanList: JSONArray) {
    serviceInfo.countryBean?.forEach { countryBean ->
        val serviceCountryObject = JSONObject()
        val rootInfoArray = JSONArray()
        val country = countryBean.country
        // Likewise, a country without a code is dropped along with its roots.
        if (country != null) {
            serviceCountryObject.put(CACHE_ROOT_INFO, rootInfoArray)
            serviceCountryObject.put(CACHE_COUNTRY, country)
            countryBeanList.put(serviceCountryObject)
        }
        setRootInfo(countryBean = countryBean, rootInfoArray = rootInfoArray)
    }
}

private fun setRootInfo(countryBean: CountryInfo, rootInfoArray: JSONArray) {
    countryBean.rootInfo?.forEach { rootInfo ->
        val rootCountryObject = JSONObject()

        // A root entry with a null root is still appended, as an empty object. With root set, a
        // null sdkUrl passed to put removes the key, so only root appears.
        rootInfo.root?.let {
            rootCountryObject.put(CACHE_SDK_URL, rootInfo.sdkUrl)
            rootCountryObject.put(CACHE_ROOT, it)
        }
        rootInfoArray.put(rootCountryObject)
    }
}
