/*
 * Looks up icon URLs for the given package names through the download-install client and returns
 * one AppIconUrl per app info the client reports.
 */
package unnamed

import com.hihonor.dlinstall.DownloadInstallClient
import com.hihonor.dlinstall.clone.AppInfoList
import com.hihonor.intelligent.iconservicecard.model.AppIconUrl
import com.hihonor.servicecore.utils.Logger

class AppIconUrlRepository : AppIconApi {

    override suspend fun fetchAppIconUrls(packageNames: List<String>): List<AppIconUrl>? {
        // Without an application context the result is an empty list rather than null.
        val context = ServiceCardHost.getInstance().application ?: return emptyList()
        val isAgreeAccessPerimeter: Boolean =
            DownloadInstallClient.checkMarketAgreementSigningStatus(context)
        // Null, unlike an empty list, means no query ran because the market agreement is not
        // signed.
        if (!isAgreeAccessPerimeter) {
            return null
        }
        //如果用户同意市场协议了，则走接口查询
        val appInfoList: AppInfoList? = try {
            DownloadInstallClient.getAppInfo(context, packageNames)
        } catch (e: Exception) {
            // Any exception is logged and treated like a missing result, so the caller gets an
            // empty list.
            Logger.e("AppMarketRepository", "getAppInfo error: ${e.message}")
            null
        }
        if (appInfoList == null) {
            return emptyList()
        }
        val packageNameList = appInfoList.appInfoList.map { it.pkgName }
        // Order and count follow the client's list, and a requested package the client does not
        // return gets no entry.
        val resultList = appInfoList.appInfoList.map {
            val packageNameValue = it.pkgName
            val iconUrl = it.iconUrl
            AppIconUrl(packageNameValue,iconUrl)
        }
        return resultList
    }

    companion object

}
