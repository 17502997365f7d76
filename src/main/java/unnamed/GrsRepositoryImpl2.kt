/*
 * Resolves service URLs either from JSON text read through RegionHelper.readAssetText or through a
 * GrsClient. getLocalAddress reads a flat map from service name to address. getLocalJsonData walks
 * a route config from country code to country group, and then to that group's serving address for
 * the given root. getSyncSdkUrl asks one of two client holders for the URL. Both local lookups
 * return an empty string on any exception, and getSyncSdkUrl returns null when the chosen client
 * is null.
 */
package unnamed

import android.content.Context
import com.hihonor.framework.network.grs.GrsClient
import com.hihonor.servicecore.grs.domain.reposity.GrsRepository
import com.hihonor.servicecore.utils.LogUtils
import org.json.JSONObject

class GrsRepositoryImpl2 : GrsRepository {

    override fun getLocalAddress(context: Context, serviceName: String, filePath: String?): String {
        // A null or empty filePath falls back to a default file name, and any read, parse or
        // missing-key failure is logged and yields an empty string.
        val fileName =
            if (filePath.isNullOrEmpty()) "hihonor/server_address.json" else filePath
        return try {
            val jsonStr = RegionHelper.readAssetText(context, fileName)
            val jsonObject = JSONObject(jsonStr)
            jsonObject.getString(serviceName)
        } catch (e: Exception) {
            LogUtils.e("%s GrsRepositoryImpl getLocalAddress exception:%s", "grs_log_console", e.message)
            ""
        }
    }

    /**
     * Expects a services object keyed by service name, each holding a servings array, and a
     * countryGroups object whose entries each hold a countries array.
     */
    override fun getLocalJsonData(
        context: Context,
        serviceName: String,
        countryCode: String,
        root: String,
        filePath: String?
    ): String {
        LogUtils.d("%s GrsManagerService---------->getLocalJsonData", "grs_log_console")
        val fileName =
            if (filePath.isNullOrEmpty()) "grs_sdk_global_route_config.json" else filePath
        try {
            val jsonStr = RegionHelper.readAssetText(context, fileName)
            val localJson = JSONObject(jsonStr)
            val serviceObject = localJson.getJSONObject("services")
            val serviceNameObject = serviceObject.getJSONObject(serviceName)
            // An empty service object is only logged; the getJSONArray call below then throws, and
            // the catch returns an empty string.
            if (serviceNameObject.length() == 0) {
                LogUtils.d("serviceName get data is null")
            }
            val countryGroupsObject = localJson.getJSONObject("countryGroups")
            val servingsArray = serviceNameObject.getJSONArray("servings")
            // 查找包含该国家码的国家组
            var countryGroup: String? = null
            // Takes the first group whose countries array, turned into text, contains the country
            // code as a substring; if no group matches, countryGroup stays null and no serving can
            // equal it.
            for (key in countryGroupsObject.keys()) {
                val countryGroupObject = countryGroupsObject.getJSONObject(key)
                val countriesArray = countryGroupObject.getJSONArray("countries")
                val countriesStr = countriesArray.toString()
                if (countriesStr.contains(countryCode)) {
                    countryGroup = key
                    break
                }
            }
            var localJsonAddress = ""
            // The loop does not stop at a match, so if several servings name the same group, the
            // last one's address for root wins; with no match the result stays an empty string.
            for (i in 0 until servingsArray.length()) {
                val servingsObject = servingsArray[i] as JSONObject
                if (servingsObject.getString("countryGroup") == countryGroup) {
                    val addressObject = (servingsArray[i] as JSONObject).getJSONObject("addresses")
                    localJsonAddress = addressObject.getString(root)
                }
            }
            LogUtils.d(
                "%s local url is %s, countryCode is %s, root is %s",
                "grs_log_console", localJsonAddress, countryCode, root
            )
            return localJsonAddress
        } catch (e: Exception) {
            LogUtils.d("%s local local url is failed,exception is :%s", "grs_log_console", e.message)
            return ""
        }
    }

    /**
     * App names containing "virtually" use the virtual client (GrsManager's). The result is null when the
     * chosen client is null.
     */
    override fun getSyncSdkUrl(appName: String, serviceName: String, root: String): String? {
        // A missing default client is only logged; the lookup below still runs and returns null
        // for that branch.
        if (GrsManager2.instance.getGrsClient() == null) {
            LogUtils.e("%s GRSManager---------->getGrsInstance is null", "grs_log_console")
        }
        var grsUrl: String? = null
        if (appName.contains("virtually")) {
            val client: GrsClient? = GrsManager.getInstance().getGrsClient()
            LogUtils.i("%s load VIRTUALLY_NAME appName = $appName serviceName=$serviceName", "grs_log_console")
            if (client != null) {
                grsUrl = client.synGetGrsUrl(serviceName, root)
            }
        } else {
            val client: GrsClient? = GrsManager2.instance.getGrsClient()
            LogUtils.i("%s load application appName = $appName serviceName=$serviceName", "grs_log_console")
            if (client != null) {
                grsUrl = client.synGetGrsUrl(serviceName, root)
            }
        }
        return grsUrl
    }
}
