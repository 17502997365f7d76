/*
 * Resolves service URLs through the GRS routing client and falls back to route tables bundled in
 * the app's assets. getSdkUrl queries GrsClient asynchronously only when canLoadGrs allows it. On
 * an empty answer or a failure, it hands the caller an address that getLocalJsonData computes from
 * the bundled global route config for the current country. getLocalAddress reads a separate flat
 * asset map keyed by service name.
 */
package com.hihonor.intelligent.feature.grs.presentation

import com.hihonor.framework.network.grs.GrsBaseInfo
import com.hihonor.framework.network.grs.GrsClient
import com.hihonor.framework.network.grs.IQueryUrlCallBack
import com.hihonor.intelligent.contract.grs.IGrsControl
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.getCountry
import org.json.JSONObject
import unnamed.AppContextProvider
import unnamed.FileUtils

class GrsManager : IGrsControl {

    /**
     * Cached result of canLoadGrs; null until the first check, after which the stored value is
     * reused for this instance.
     */
    private var canLoadGrs: Boolean? = null

    private fun canLoadGrs(): Boolean? {
        if (canLoadGrs == null) {
            val isOnline = SPUtils.getBoolean(
                AppContextProvider.getContext(), "isOnline", "isOnlineStatus", false
            )
            // True in an online environment or when the isOnlineStatus flag in preferences is set;
            // once cached, later preference changes are not seen.
            canLoadGrs = EnvironmentUtils.isOnlineEnvironment() || isOnline
        }
        return canLoadGrs
    }

    override fun getLocalAddress(serviceName: String): String {
        val jsonStr = FileUtils.readAssetText("hihonor/server_address.json")
        val jsonObject = JSONObject(jsonStr)
        // Throws JSONException if the asset has no entry for serviceName, since org.json getString
        // does not return null.
        return jsonObject.getString(serviceName)
    }

    override fun getLocalJsonData(serviceName: String, countryCode: String, root: String): String {
        try {
            val jsonStr = FileUtils.readAssetText("grs_sdk_global_route_config.json")
            val jsonObject = JSONObject(jsonStr)
            val services = jsonObject.getJSONObject("services")
            val location = services.getJSONObject(serviceName)
            if (location.length() == 0) {
                LogUtils.d("serviceName get data is null")
            }
            val countryGroup = jsonObject.getJSONObject("countryGroups")
            val servings = location.getJSONArray("servings")
            //得到国家对应的分组指号
            var countryGroupIndex: String? = null
            val keys = countryGroup.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val cgValue = countryGroup.getJSONObject(key)
                val countriesValue = cgValue.getJSONArray("countries")
                // Matches when countryCode occurs anywhere in the array's JSON text,
                // case-sensitively; the first matching group returned by keys() wins.
                val contains = countriesValue.toString().contains(countryCode, false)
                if (contains) {
                    countryGroupIndex = key
                    break
                }
            }
            val num = servings.length()
            var value = ""
            // There is no break, so if several servings share the group, the last one's address
            // for root is returned; with no matching group the result stays empty.
            for (i in 0 until num) {
                if ((servings[i] as JSONObject).getString("countryGroup") == countryGroupIndex) {
                    val addressValue = (servings[i] as JSONObject).getJSONObject("addresses")
                    value = addressValue.getString(root)
                }
            }

            LogUtils.d(
                "local url is %s, countryCode is %s, root is %s", value, countryCode, root
            )
            return value

        } catch (e: Exception) {
            LogUtils.d("local local url is failed,exception is :%s", e.message)
        }
        return ""
    }

    override fun getSdkUrl(serviceName: String, root: String, callback: (String, String, String) -> Unit?) {
        // When GRS loading is not allowed, the callback is never invoked.
        if (canLoadGrs() == true) {
            val myServicesInfo = GrsBaseInfo(
                AppContextProvider.getAppContext()
            )
            myServicesInfo.setAppName("hiboard")
            myServicesInfo.setSerCountry(getCountry())
            myServicesInfo.getSerCountry()
            val client = GrsClient(
                AppContextProvider.getAppContext(), myServicesInfo
            )
            // 向GRS服务器发起异步获取指定服务名和服务路径的URL服务地址的请求
            client.ayncGetGrsUrl(serviceName, root, object : IQueryUrlCallBack {
                override fun onCallBackSuccess(urlStr: String?) {
                    // Example: GRS answers with an empty string, so the caller gets the bundled
                    // address for this service, country and root.
                    if (urlStr == null || urlStr.isEmpty()) {
                        callback?.invoke(serviceName, root, getLocalJsonData(serviceName, getCountry(), root))
                        LogUtils.i(
                            "GrsManager---------->get local onCallBackSuccess:%s",
                            getLocalJsonData(serviceName, getCountry(), root)
                        )
                    } else {
                        callback?.invoke(serviceName, root, urlStr)
                    }
                    LogUtils.i("GrsManager---------->onCallBackSuccess:%s", urlStr)
                }
                override fun onCallBackFail(errorCode: Int) {
                    // 服务器取域名失败
                    callback?.invoke(serviceName, root, getLocalJsonData(serviceName, getCountry(), root))
                    LogUtils.i("GrsManager---------->onCallBackFail:%s", errorCode)
                }
            })
        }
    }

    private fun checkCodeLength(code: String?):Boolean {
        return !(code == null || code.length != 2)
    }
}
