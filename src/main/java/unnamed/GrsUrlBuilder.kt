package unnamed

import android.content.Context
import com.hihonor.servicecore.grs.domain.model.AppInfo
import com.hihonor.servicecore.grs.domain.usecase.GrsUserCase
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SPUtils

/**
 * The service addresses as the app reads them from the Global Route Service's local data: the
 * preset addresses and JSON data (through [GrsUserCase]) and the routes that [GrsCacheManager]
 * keeps in "grs_local_cache_sp" from earlier syncs. The callers name the same preset lookup
 * differently (getLocalAddress2, getBaseAddress, getConfigValue, getConfigOrDefault).
 */
class GrsUrlBuilder(private val context: Context) {
    private val useCase by lazy { GrsUserCase(GrsRepositoryImpl2()) }

    fun getLocalAddress2(serviceName: String): String = useCase.getLocalAddress(context, serviceName)

    fun getBaseAddress(serviceName: String): String = getLocalAddress2(serviceName)

    fun getConfigValue(key: String): String = getLocalAddress2(key)

    fun getConfigOrDefault(name: String): String = getLocalAddress2(name)

    fun getLocalJsonData2(serviceName: String, countryCode: String, root: String, filePath: String? = null): String =
        useCase.getLocalJsonData(context, serviceName, countryCode, root, filePath)

    /** The synced address of [root] for the app, service and country, or null when none is kept. */
    fun getLocalCacheRootUrl(appName: String, serviceName: String, countryCode: String, root: String): String? {
        return try {
            val json = SPUtils.getString(context, "grs_local_cache_sp", appName, "")
            if (json.isNullOrBlank()) return null
            MoshiUtils.fromJson(json, AppInfo::class.java)
                ?.service?.firstOrNull { it.serviceName == serviceName }
                ?.countryBean?.firstOrNull { it.country == countryCode }
                ?.rootInfo?.firstOrNull { it.root == root }
                ?.sdkUrl?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            LogUtils.e("%s getLocalCacheRootUrl exception=" + e.message, "grs_log_console")
            null
        }
    }
}
