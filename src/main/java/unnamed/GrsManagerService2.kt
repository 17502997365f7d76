/*
 * Resolves a service URL for a GrsRequestInfo by walking the in-memory cache from app to service
 * to country to root, and returns the root's sdkUrl. At the first level that has no match, it
 * returns the locally cached root URL, or else the local JSON data. It also calls syncUrlForCache,
 * which fetches the URL through the use case and writes it to the cache on an IO coroutine, so
 * later calls can find it. Construction initialises the shared clients, and any exception during
 * lookup yields "".
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.grs.domain.model.CountryInfo
import com.hihonor.servicecore.grs.domain.model.GrsRequestInfo
import com.hihonor.servicecore.grs.domain.model.RootInfo
import com.hihonor.servicecore.grs.domain.usecase.GrsUserCase
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Building an instance initialises the app's client (GrsManager2) only if none exists; the virtual
 * client (GrsManager) is initialised, under virtualAppName, only when none exists and virtualAppName
 * is non-blank.
 */
class GrsManagerService2(val context: Context, val appName: String? = null, val virtualAppName: String? = null) {
    // 延迟创建 UseCase
    private val grsUserCase by lazy {
        GrsUserCase(GrsRepositoryImpl2())
    }

    init {
        if (GrsManager2.instance.getGrsClient() == null) {
            GrsManager2.instance.init(context, appName)
            LogUtils.i("%s grsInit getInstance is null","grs_log_console")
        } else {
            LogUtils.d("%s grsInit getInstance is not null","grs_log_console")
        }

        val managerNew = GrsManager.getInstance()
        // The else branch also covers a null or blank virtualAppName, not just a client that
        // already exists.
        if (managerNew.getGrsClient() == null && virtualAppName != null && !virtualAppName.isBlank()) {
            managerNew.initGrsClient(context, virtualAppName)
            LogUtils.i("%s GrsVirtuallyInit getInstance is null", "grs_log_console")
        } else {
            LogUtils.d("%s GrsVirtuallyInit getInstance is not null", "grs_log_console")
        }
    }

    fun getServiceUrl(grsRequestInfo: GrsRequestInfo): String {
        try {
            // The cache is keyed by appName; a missing entry sends the request straight to the
            // fallback.
            val appBean = GrsCacheManager.instance.cache.get(grsRequestInfo.appName)
            if (appBean == null) {
                LogUtils.d("%s GrsManagerService---------->appBean is null", "grs_log_console")
                // cacheUrl is read before the sync, so this call returns the earlier local value;
                // the synced URL only helps later calls.
                val cacheUrl = GrsUrlBuilder(context).getLocalCacheRootUrl(grsRequestInfo.appName, grsRequestInfo.serviceName, grsRequestInfo.countryCode, grsRequestInfo.rootName)
                syncUrlForCache(context, grsRequestInfo)
                return cacheUrl
                    ?: GrsUrlBuilder(context).getLocalJsonData2(grsRequestInfo.serviceName, grsRequestInfo.countryCode, grsRequestInfo.rootName, grsRequestInfo.filePath)
            }

            // Takes the first service whose name matches; a null service list behaves like no
            // match.
            val serviceBean = appBean.service?.firstOrNull { serviceBean ->
                grsRequestInfo.serviceName == serviceBean.serviceName
            }

            return if (serviceBean == null) {
                LogUtils.d("%s GrsManagerService---------->serviceBean is null", "grs_log_console")
                val cacheUrl = GrsUrlBuilder(context).getLocalCacheRootUrl(grsRequestInfo.appName, grsRequestInfo.serviceName, grsRequestInfo.countryCode, grsRequestInfo.rootName)
                syncUrlForCache(context, grsRequestInfo)
                cacheUrl
                    ?: GrsUrlBuilder(context).getLocalJsonData2(grsRequestInfo.serviceName, grsRequestInfo.countryCode, grsRequestInfo.rootName, grsRequestInfo.filePath)
            } else {
                val countryBean = serviceBean.countryBean?.firstOrNull { countryBean ->
                    grsRequestInfo.countryCode == countryBean.country
                }
                getUrlByCountry(countryBean, grsRequestInfo)
            }
        } catch (e: Exception) {
            LogUtils.e("%s GrsManagerService exception:" + e.message + ", GRS_LOG_CONSOLE")
            return ""
        }
    }

    private fun getUrlByCountry(countryBean: CountryInfo?, grsRequestInfo: GrsRequestInfo): String {
        return if (countryBean == null) {
            LogUtils.d("%s GrsManagerService---------->countryBean is null", "grs_log_console")
            val cacheUrl = GrsUrlBuilder(context).getLocalCacheRootUrl(grsRequestInfo.appName, grsRequestInfo.serviceName, grsRequestInfo.countryCode, grsRequestInfo.rootName)
            syncUrlForCache(context, grsRequestInfo)
            cacheUrl
                ?: GrsUrlBuilder(context).getLocalJsonData2(grsRequestInfo.serviceName, grsRequestInfo.countryCode, grsRequestInfo.rootName, grsRequestInfo.filePath)
        } else {
            // Matches the root by rootName; a null rootInfo list falls back the same way as no
            // match.
            val rootInfo = countryBean.rootInfo?.firstOrNull { rootInfo ->
                rootInfo.root == grsRequestInfo.rootName
            }
            getUrlByRoot(rootInfo, grsRequestInfo)
        }
    }

    private fun getUrlByRoot(rootInfo: RootInfo?, grsRequestInfo: GrsRequestInfo): String {
        return if (rootInfo == null) {
            LogUtils.d("%s GrsManagerService---------->rootInfo is null", "grs_log_console")
            val cacheUrl = GrsUrlBuilder(context).getLocalCacheRootUrl(grsRequestInfo.appName, grsRequestInfo.serviceName, grsRequestInfo.countryCode, grsRequestInfo.rootName)
            syncUrlForCache(context, grsRequestInfo)
            cacheUrl
                ?: GrsUrlBuilder(context).getLocalJsonData2(grsRequestInfo.serviceName, grsRequestInfo.countryCode, grsRequestInfo.rootName, grsRequestInfo.filePath)
        } else {
            LogUtils.d("%s GrsManagerService---------->get cache success,url is:%s", "grs_log_console", rootInfo.sdkUrl)
            // A matched root with a null sdkUrl returns "" rather than taking the local fallback.
            rootInfo.sdkUrl ?: ""
        }
    }

    private fun syncUrlForCache(context: Context, info: GrsRequestInfo) {
        LogUtils.d("%s getUrlForCache serviceName=${info.serviceName},root=${info.rootName}", "grs_log_console")

        // 通过 UseCase 获取同步的 URL 地址
        val url = grsUserCase.getSyncSdkUrl(info.appName, info.serviceName, info.rootName)

        LogUtils.d("%s getUrlForCache serviceName=${info.serviceName},root=${info.rootName} url=$url", "grs_log_console")

        // Writes the URL into the caller's request object, which is what setValueInCache then
        // stores.
        info.sdkUrl = url

        // 在协程中更新缓存
        CoroutineScope(Dispatchers.IO).launch {
            if (url != null) {
                GrsCacheManager.instance.setValueInCache(context, info)
            }
        }
    }
}
