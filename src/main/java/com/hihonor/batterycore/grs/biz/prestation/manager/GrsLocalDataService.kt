/*
 * Gives access to locally stored GRS addresses. The constructor injects a lazily created
 * GrsUserCase through the Dagger component, and loadJsonData and getLocalAddress forward to it
 * with the held context. getLocalCacheRootUrl reads the JSON that GrsCacheManager stores and picks
 * out one country's address map.
 */
package com.hihonor.batterycore.grs.biz.prestation.manager

import android.content.Context
import com.hihonor.batterycore.grs.biz.domain.di.component.DaggerUseCaseComponent
import com.hihonor.batterycore.grs.biz.domain.model.AppInfo
import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase
import com.hihonor.batterycore.grs.utils.L
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SPUtils
import javax.inject.Inject
import dagger.Lazy

public class GrsLocalDataService(private val context: Context)  {

    @Inject
    lateinit var grsUserCase: Lazy<GrsUserCase>

    /**
     * Injection runs in init, so grsUserCase is set before any method can call get().
     */
    init {
        DaggerUseCaseComponent.create().inject(this)
    }

    public fun getLocalCacheRootUrl(
        appName: String,
        serviceName: String,
        country: String,
        subAppId:String?=null
    ): Map<String, String>? {
        // Without a subAppId, the default preference file is used, the one GrsCacheManager writes;
        // otherwise subAppId itself names the file.
        val spName=if(subAppId.isNullOrEmpty()){
            "grs_local_battery_cache_sp"
        }else{
            subAppId
        }
        L.i("%s getLocalCacheRootUrl", "grs_log_battery_console")
        try {
            // The entry key is appName. A missing entry yields the "" default, and the method
            // returns null.
            val cacheJsonData = SPUtils.getString(context, spName, appName, "")
            if (cacheJsonData == null || cacheJsonData.isBlank()) {
                L.i("%s loadLocalCache,local cache is null", "grs_log_battery_console")
                return null
            }
            // Returns null if parsing gives null. Lookups then go from service name to country
            // code, and the result is null if either is absent.
            val appInfo = MoshiUtils.fromJson(cacheJsonData, AppInfo::class.java) ?: return null

            val service = appInfo.services?.find {
                it.serviceName == serviceName
            }
            val countryInfo = service?.countries?.find {
                it.country == country
            }
            val rootInfo: Map<String, String>? = countryInfo?.addresses
            L.i(
                "%s loadLocalCache,rootInfo is null=%s sdkUrl=" + rootInfo.isNullOrEmpty(),
                "grs_log_battery_console",
                rootInfo == null
            )
            return rootInfo
        } catch (exception: Exception) {
            // Read or parse errors are logged, and the method falls through to return null.
            L.e("%s isLocalFileContainsRoot exception=" + exception.message, "grs_log_battery_console")
        }
        return null
    }

    public fun loadJsonData(
        serviceName: String,
        country: String,
        subAppId:String?=null
    ): Map<String, String>? {
        // The first call creates the use case; later calls reuse the same instance.
        return grsUserCase.get().getLocalJsonData(context, serviceName, country, subAppId)
    }
    /**
     * 获取本地预置服务地址
     */
    public fun getLocalAddress(
        serviceName: String,
        subAppId:String?=null
    ): String {
        return grsUserCase.get().getLocalAddress(context, serviceName,subAppId)
    }
}
