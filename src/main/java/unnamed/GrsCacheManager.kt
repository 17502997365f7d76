/*
 * Keeps a process-wide in-memory tree of app, service, country and root entries keyed by app name,
 * and mirrors each app's tree into shared preferences. setValueInCache is the entry point. Holding
 * the fair lock, it builds a one-branch chain from the request, finds the first level missing from
 * the cached app and passes that branch to the matching set helper. It then serializes the app
 * with toAppJson and saves it when the locally read root URL is blank or differs from sdkUrl. The
 * set helpers take no lock themselves.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.grs.domain.model.AppInfo
import com.hihonor.servicecore.grs.domain.model.CountryInfo
import com.hihonor.servicecore.grs.domain.model.GrsRequestInfo
import com.hihonor.servicecore.grs.domain.model.RootInfo
import com.hihonor.servicecore.grs.domain.model.ServiceInfo
import com.hihonor.servicecore.grs.domain.model.toAppJson
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import java.util.concurrent.locks.ReentrantLock

internal class GrsCacheManager {

    /**
     * Fair mode hands the lock to the longest-waiting thread; only setValueInCache acquires it
     * here.
     */
    val lock = ReentrantLock(true)

    private val cacheMap: MutableMap<String, AppInfo> by lazy { mutableMapOf() }

    /**
     * Returns the live map, not a copy, so reads and writes through it bypass the lock.
     */
    val cache get() = cacheMap

    fun setAppBean(appName: String, appInfo: AppInfo) {
        LogUtils.i("%s setAppBean", "grs_log_console")
        // Replaces any existing entry for this app wholesale.
        this.cacheMap[appName] = appInfo
    }

    fun setCountryBean(appName: String, serviceName: String, countryInfo: CountryInfo) {
        LogUtils.i("%s setCountryBean", "grs_log_console")
        val serviceBeans = cacheMap[appName]?.service?.find { it.serviceName == serviceName }
        // An entry equal to countryInfo, by its equals, is never added twice.
        if (serviceBeans?.countryBean?.contains(countryInfo) == true) {
            LogUtils.i(
                "%s cache country info is not null,contains",
                "grs_log_console"
            )
            return
        }
        // A found service with a null country list gets a fresh list holding countryInfo. If the
        // app or service is missing, nothing is stored.
        serviceBeans?.countryBean?.add(countryInfo) ?: run {
            val mutableList = mutableListOf<CountryInfo>()
            mutableList.add(countryInfo)
            serviceBeans?.let {
                it.countryBean = mutableList
                it.serviceName = serviceName
            }
        }
    }

    fun setRootInfoBean(appName: String, serviceName: String, rootInfo: RootInfo, countryCode: String, rootName: String?) {
        LogUtils.i("%s setRootInfoBean", "grs_log_console")
        val mCountryBean = cacheMap[appName]?.service?.find { it.serviceName == serviceName }?.countryBean?.find {
            it.country == countryCode
        }
        // The duplicate check compares root names only, so a new URL under an already cached root
        // name is dropped.
        if (null != mCountryBean?.rootInfo?.find { rootName == it.root }) {
            LogUtils.i("cache root info is not null,contain root")
            return
        }
        // If no country matches countryCode, nothing is stored.
        mCountryBean?.rootInfo?.add(rootInfo) ?: run {
            val mutableList = mutableListOf<RootInfo>()
            mutableList.add(rootInfo)
            mCountryBean?.let {
                it.rootInfo = mutableList
                it.country = countryCode
            }
        }
    }

    fun setServiceBean(appName: String, serviceInfo: ServiceInfo) {
        LogUtils.i("%s setServiceBean", "grs_log_console")
        if (cacheMap[appName]?.service?.contains(serviceInfo) == true) {
            LogUtils.i("%s setServiceBean contains", "grs_log_console")
            return
        }
        // When the app exists but has a null service list, a new list is installed. When the app
        // is missing, the assignment is skipped.
        cacheMap[appName]?.service?.add(serviceInfo) ?: run {
            val mutableList = mutableListOf<ServiceInfo>()
            mutableList.add(serviceInfo)
            cacheMap[appName]?.service = mutableList
        }
    }

    // 缓存同步取到的数据
    fun setValueInCache(context: Context, grsRequestInfo: GrsRequestInfo) {
        // Locked before the try, so the finally unlocks only a lock this thread holds.
        lock.lock()
        try {
            LogUtils.i("%s GrsManagerService---------->setValueInCache", "grs_log_console")
            LogUtils.d("%s GrsManagerService---------->setValueInCache reentrantLock", "grs_log_console")
            // Builds a fresh chain of one root (sdkUrl, rootName) inside one country inside one
            // service inside a new app.
            val mCountryBeans = mutableListOf<CountryInfo>()
            val mRootBeans = mutableListOf<RootInfo>()
            val mAppBean = cache[grsRequestInfo.appName]
            val mRootBeans1 = RootInfo(grsRequestInfo.sdkUrl, grsRequestInfo.rootName)
            mRootBeans.add(mRootBeans1)
            val mCountryBeans1 = CountryInfo(grsRequestInfo.countryCode, mRootBeans)
            mCountryBeans.add(mCountryBeans1)
            val mServiceBean1 = ServiceInfo(grsRequestInfo.serviceName, mCountryBeans)
            val mAppBean1 = AppInfo()
            mAppBean1.appName = grsRequestInfo.appName
            mAppBean1.service?.add(mServiceBean1) ?: run {
                val mutableList = mutableListOf<ServiceInfo>()
                mutableList.add(mServiceBean1)
                mAppBean1.service = mutableList
            }

            // Each lookup is null when its parent is null, so the first null marks the first
            // missing level.
            val mServiceBean = mAppBean?.service?.find { grsRequestInfo.serviceName == it.serviceName }
            val mCountryBean = mServiceBean?.countryBean?.find { grsRequestInfo.countryCode == it.country }
            val mRootBean = mCountryBean?.rootInfo?.find { it.root == grsRequestInfo.rootName }
            // Only the first missing level is filled, and it carries the new branch below it. For
            // example, a cached app and service without this country gain the whole country node
            // with its root. If all four levels already exist, the cache is left unchanged, even
            // when the cached URL differs.
            if (null == mAppBean) {
                setAppBean(grsRequestInfo.appName, mAppBean1)
            } else if (null == mServiceBean) {
                setServiceBean(grsRequestInfo.appName, mServiceBean1)
            } else if (null == mCountryBean) {
                setCountryBean(grsRequestInfo.appName, grsRequestInfo.serviceName, mCountryBeans1)
            } else if (null == mRootBean) {
                setRootInfoBean(grsRequestInfo.appName, grsRequestInfo.serviceName, mRootBeans1, grsRequestInfo.countryCode, grsRequestInfo.rootName)
            }

            // Serializes the app's whole updated entry.
            val requestInfo = toAppJson(grsRequestInfo.appName, cacheMap)
            LogUtils.i("%s setValueInCache service map service size:%s", "grs_log_console", cacheMap[grsRequestInfo.appName]?.service?.size)
            // 判断是否再次缓存
            val localUrl = GrsLocalCacheReader(context).getLocalCacheRootUrl(
                grsRequestInfo.appName, grsRequestInfo.serviceName, grsRequestInfo.countryCode, grsRequestInfo.rootName
            )
            LogUtils.d("%s load local url=%s", "grs_log_console", localUrl)
            // Writes under the app name only when the stored URL is absent or stale and the JSON
            // is non-blank. A stored URL equal to sdkUrl skips the write.
            if ((localUrl.isNullOrBlank() || localUrl != grsRequestInfo.sdkUrl) && !requestInfo.isBlank()) {
                SPUtils.save(context, "grs_local_cache_sp", grsRequestInfo.appName, requestInfo)
                LogUtils.i("%s setValueInCache is success cacheMap", "grs_log_console")
            }
            LogUtils.d("%s setValueInCache to reentrantLock unlock", "grs_log_console")
        } catch (e: Exception) {
            // Any failure is logged and swallowed, so callers get no signal.
            LogUtils.e("%s cache exception:%s", "grs_log_console", e.message)
        } finally {
            lock.unlock()
        }
    }

    companion object {

        /**
         * The holder object is initialized on first access, yielding one shared instance.
         */
        val instance: GrsCacheManager
            get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = GrsCacheManager()
    }
}
