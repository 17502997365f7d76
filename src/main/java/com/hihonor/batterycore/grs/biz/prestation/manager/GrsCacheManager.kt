/*
 * Keeps an in-memory tree of app, then service, then country, then address map, built from
 * successful GRS requests, and stores each app's subtree as JSON in shared preferences.
 * setValueInCache is the only public method that adds to the tree. Under a fair lock it finds the
 * first level missing for the request and passes the new node to one of the private set*Bean
 * helpers. It then reads the stored copy back through GrsLocalDataService and saves only when
 * hasUrlsChange reports a difference. getInstance returns one shared instance, and getCacheMap and
 * clearCache touch the map directly.
 */
package com.hihonor.batterycore.grs.biz.prestation.manager

import android.content.Context
import com.hihonor.batterycore.grs.biz.domain.model.AppInfo
import com.hihonor.batterycore.grs.biz.domain.model.CountryInfo
import com.hihonor.batterycore.grs.biz.domain.model.GrsRequestInfo
import com.hihonor.batterycore.grs.biz.domain.model.ServiceInfo
import com.hihonor.batterycore.grs.utils.JsonUtils
import com.hihonor.batterycore.grs.utils.L
import com.hihonor.servicecore.utils.SPUtils
import java.util.concurrent.locks.ReentrantLock

/*****
 * @Description ③ 缓存管理器  负责客户端页面请求成功之后缓存 客户端内存中
 * 缓存格式schema:
   "appName": {
        "services": [
            {
                "serviceName":"customBaseInPackageServiceName",
                "countries":[
                        {
                            "country": "DEFAULT",
                            "addresses": {
                                "root_battery_vitality": "http://bdb1"
                            }
                        },
                        {
                            "country": "CN",
                            "addresses": {
                                "root_battery_protect": "http://bdb1"
                            }
                        }
                    ],

            },
            {
                "serviceName":"battery",
                "countries":[
                    {
                        "country": "DEFAULT",
                        "addresses": {
                            "root_battery_vitality": "http://bdb4"
                        }
                    }
                ],
            }
        ]
    }
}
 */
public class GrsCacheManager {

    /**
     * Fair lock, so threads waiting in setValueInCache get it in the order they arrived.
     */
    private val reentrantLock = ReentrantLock(true)



    /**
     * 本地json数据缓存
     */
    private val cacheSdKMap by lazy {
        // Keyed by appName. The set*Bean helpers change the AppInfo values in place, so
        // getCacheMap exposes the live tree.
        mutableMapOf<String, AppInfo>()
    }
    /**
     * Replaces any AppInfo already under appName; setValueInCache calls it only when no entry
     * exists for that name.
     */
    private fun setAppBean(appName:String,appInfo: AppInfo) {
        L.i("grs_log_battery_console setAppBean")
        cacheSdKMap[appName] = appInfo
    }
    private fun setServiceBean(appName:String,serviceInfo: ServiceInfo)  {
        L.i("%s setServiceBean", "grs_log_battery_console")
        // The duplicate check uses ServiceInfo equality, so an equal entry is not added twice. If
        // the app is not cached, the safe calls turn the whole method into a no-op.
        if(cacheSdKMap[appName]?.services?.contains(serviceInfo) == true){
            L.i("%s setServiceBean contains", "grs_log_battery_console")
            return
        }
        if(cacheSdKMap[appName]?.services!=null){
            (cacheSdKMap[appName]?.services as MutableList<ServiceInfo>?)?.add(serviceInfo)
        }else{
            // Reached only when the app has no services list; creates one holding just the new
            // service.
            cacheSdKMap[appName]?.services= mutableListOf(serviceInfo)
        }
    }
    private fun setCountryBean(appName:String,serviceName:String,countryInfo: CountryInfo) {
        L.i("%s setCountryBean", "grs_log_battery_console")
        // Looks up the service by name. If the app or service is missing, the safe calls below
        // leave the tree untouched.
        val service = cacheSdKMap[appName]?.services?.find {
            it.serviceName == serviceName
        }
        if(service?.countries?.contains(countryInfo) == true){
            L.i("%s cache country info is not null,contains", "grs_log_battery_console")
            return
        }
        // Appends to an existing country list. Otherwise a new list is installed and the service's
        // name is set again to the lookup key.
        val countries = service?.countries
        if(countries!=null){
            (countries as MutableList<CountryInfo>).add(countryInfo)
            return
        }
        service?.countries = mutableListOf(countryInfo)
        service?.serviceName = serviceName
    }

    /**
     * A null address map has nothing to store, so the tree stays as it is.
     */
    private fun setRootInfoBean(appName:String,serviceName:String,country:String,address: Map<String, String>?) {
        L.i("%s setRootInfoBean address is null:" + (address == null), "grs_log_battery_console")
        if(address==null){
            return
        }
        val service = cacheSdKMap[appName]?.services?.find {
            it.serviceName == serviceName
        }
        val countryInfo = service?.countries?.find {
            it.country == country
        }
        // Existing addresses are merged, and keys in address overwrite the same keys. When none
        // exist, the given map is stored as is and the country code is set again.
        if(countryInfo?.addresses!=null){
            (countryInfo.addresses as MutableMap<String,String>?)?.putAll(address)
        }else{
            countryInfo?.addresses=address
            countryInfo?.country=country
        }
    }

    /**
     * 页面请求成功之后 添加到缓存中(单例)
     */
    public fun setValueInCache(
        context: Context,
        grsRequestInfo: GrsRequestInfo
    ) {
        // The lock is taken inside try, and finally unlocks only if this thread holds it.
        try {
            L.i("%s GrsManagerService---------->setValueInCache", "grs_log_battery_console")
            reentrantLock.lock()
            L.d("%s GrsManagerService---------->setValueInCache reentrantLock", "grs_log_battery_console")
            // Builds the full chain for the request, but only the node at the first missing level
            // is inserted below.
            val countryInfo =
                CountryInfo(country = grsRequestInfo.countryCode, addresses = grsRequestInfo.address)
            val serviceInfo =
                ServiceInfo(serviceName = grsRequestInfo.serviceName, countries = mutableListOf(countryInfo))
            val appInfo =
                AppInfo(
                    sdkName = grsRequestInfo.appName ,
                    services = mutableListOf(serviceInfo)
                )
            val cachedAppInfo = getCacheMap()[grsRequestInfo.appName]
            val service = cachedAppInfo?.services?.find {
                grsRequestInfo.serviceName == it.serviceName
            }
            val country2Info = service?.countries?.find {
                grsRequestInfo.countryCode == it.country
            }
            val rootInfo: Map<String, String>? = country2Info?.addresses
            // Fills only the first missing level. Example: app A is cached with service battery
            // holding DEFAULT only. A request for battery/CN finds country2Info null, so
            // setCountryBean appends CN. If every level, including addresses, already exists,
            // memory is unchanged.
            when {
                cachedAppInfo == null -> {
                    setAppBean(grsRequestInfo.appName,appInfo)
                }
                service==null -> {
                    setServiceBean(grsRequestInfo.appName,serviceInfo)
                }
                country2Info==null -> {
                    setCountryBean(grsRequestInfo.appName,grsRequestInfo.serviceName,countryInfo)
                }
                rootInfo == null -> {
                    setRootInfoBean(grsRequestInfo.appName,grsRequestInfo.serviceName,grsRequestInfo.countryCode,grsRequestInfo.address)
                }
            }
            // Serializes the whole cached app, because the preference entry for appName holds the
            // full tree, not just this request's service.
            val jsonData = JsonUtils.doAppInfoToJson(cacheSdKMap[grsRequestInfo.appName])
            val size=cacheSdKMap[grsRequestInfo.appName]?.services?.size
            L.i("%s setValueInCache service map service size:%s", "grs_log_battery_console", size)
            // Reads the stored addresses from the default preference file, the same file the save
            // below writes to.
            val localUrl =
                GrsLocalDataService(context).getLocalCacheRootUrl(
                    grsRequestInfo.appName,
                    grsRequestInfo.serviceName,
                    grsRequestInfo.countryCode
                )
            L.d("%s load local url=%s", "grs_log_battery_console", localUrl)
            // Saves only when hasUrlsChange reports a difference from the stored addresses and the
            // JSON is not blank.
            if (grsRequestInfo.hasUrlsChange(localUrl) && !jsonData.isBlank()) {

                SPUtils.save(
                    context,
                    "grs_local_battery_cache_sp",
                    grsRequestInfo.appName,
                    jsonData
                )
                L.i("%s setValueInCache is success cacheMap", "grs_log_battery_console")
            }
            L.d("%s setValueInCache to reentrantLock unlock", "grs_log_battery_console")
        } catch (exception: Exception) {
            // Errors are logged and not rethrown. A node already inserted in memory stays there
            // even if saving failed.
            L.e("%s cache exception:%s", "grs_log_battery_console", exception.message)
        } finally {
            if (reentrantLock.isHeldByCurrentThread) {
                reentrantLock.unlock()
            }
        }
    }

    public fun getCacheMap(): Map<String, AppInfo> {
        return cacheSdKMap
    }

    /**
     * 清空缓存
     */
    public fun clearCache(appName:String) {
        // Removes only the in-memory entry; the copy in preferences saved by setValueInCache is
        // kept.
        cacheSdKMap.remove(appName)
    }

    companion object {
        fun getInstance(): GrsCacheManager {
            return Helper.instance
        }
    }

    /**
     * The instance is created on first access to Helper, following Kotlin object initialization.
     */
    object Helper {
        val instance = GrsCacheManager()
    }
}
