/*
 * Holds one process-wide GrsClient, reached through getInstance. initGrsClient must run before
 * getGrsClient returns anything but null. The client is built again only when none exists or the
 * region's country code has changed.
 */
package unnamed

import android.content.Context
import com.hihonor.framework.network.grs.GrsBaseInfo
import com.hihonor.framework.network.grs.GrsClient
import com.hihonor.servicecore.utils.LogUtils

/**
 * Grs 实例类
 *
 */
class GrsManager {
    companion object {
        fun getInstance(): GrsManager {
            return SingletonHolder.instance
        }
    }

    object SingletonHolder {
        val instance = GrsManager()
    }

    private var grsClient: GrsClient? = null
    private var serCountry: String? = null

    fun getGrsClient(): GrsClient? {
        if (grsClient == null) {
            LogUtils.d("%s GrsInit getGrsInstance grsClient == null", "grs_log_console")
        }
        return grsClient
    }

    fun initGrsClient(context: Context, appName: String?) {
        val baseInfo: GrsBaseInfo = GrsBaseInfo(context).apply {
            this.appName = appName
            // Inside apply this sets baseInfo.serCountry, not the manager's field, which still
            // holds the previous country for the check below.
            serCountry = RegionHelper.getCountryCode(context)
        }

        // If the country is unchanged, the existing client is kept; a new appName alone does not
        // rebuild it.
        if (grsClient == null || serCountry != baseInfo.serCountry) {
            serCountry = baseInfo.serCountry
            grsClient = GrsClient(context, baseInfo)
        }
    }
}
