/*
 * Finds a service's root URL in a JSON app record cached in shared preferences, and forwards two
 * other local lookups to a GrsUserCase. getLocalCacheRootUrl reads the entry stored under appName,
 * parses it with Moshi into AppInfo, then walks service, country and root, taking the first match
 * at each level. The use case is built only when getLocalAddress or getLocalJsonData first needs
 * it.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.grs.domain.model.AppInfo
import com.hihonor.servicecore.grs.domain.usecase.GrsUserCase
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class GrsLocalCacheReader(
    private val context: Context
) {
    /**
     * Created on first access, so code that uses only getLocalCacheRootUrl never builds a
     * repository.
     */
    private val userCaseLazy = lazy { GrsUserCase(GrsRepositoryImpl2()) }
    private val userCase by userCaseLazy

    /**
     * Returns null when the entry is blank, parsing yields null, any level has no match, or
     * reading or parsing throws.
     */
    fun getLocalCacheRootUrl(
        appName: String,
        serviceName: String,
        country: String,
        root: String,
        fileCacheName: String? = null
    ): String? {
        var defaultGrsLocalCacheName = "grs_local_cache_sp"
        // A null or empty fileCacheName falls back to the default preferences name.
        if (fileCacheName?.isNotEmpty() == true) {
            defaultGrsLocalCacheName = fileCacheName
        }
        LogUtils.i("%s getLocalCacheRootUrl", "grs_log_console")
        try {
            val localCache = SPUtils.getString(
                context, defaultGrsLocalCacheName,
                appName, ""
            ) // 从文件中读取缓存文件
            if (localCache.isNullOrBlank()) {
                LogUtils.i("%s loadLocalCache,local cache is null", "grs_log_console")
                return null
            }
            // A new Moshi instance is built on each call that finds a cached entry.
            val moshi = Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
                .build()
            val jsonAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java)
            val appInfo: AppInfo = jsonAdapter.fromJson(localCache) ?: return null
            val sdkUrl = appInfo.service?.firstOrNull {
                it.serviceName == serviceName
            }?.countryBean?.firstOrNull {
                it.country == country
            }?.rootInfo?.firstOrNull {
                it.root == root
            }
            LogUtils.i(
                "%s loadLocalCache,rootInfo is null=%s sdkUrl=${sdkUrl?.sdkUrl.isNullOrEmpty()}",
                "grs_log_console",
                sdkUrl == null
            )
            return sdkUrl?.sdkUrl
        } catch (error: Exception) {
            LogUtils.e("%s isLocalFileContainsRoot exception=${error.message}", "grs_log_console")
        }
        return null
    }

    fun getLocalAddress(
        serviceName: String,
        filePath: String? = null
    ): String {
        return userCase.getLocalAddress(context, serviceName, filePath)
    }

    fun getLocalJsonData(
        serviceName: String,
        country: String,
        root: String,
        filePath: String? = null
    ): String {
        return userCase.getLocalJsonData(context, serviceName, country, root, filePath)
    }
}
