/*
 * Keeps one ad widget style in process memory. saveConfig logs and replaces it, null included, and
 * getConfig returns the latest value, or null before any save.
 */
package unnamed

import com.hihonor.feed.data.bean.AdWidgetStyleInfo
import com.hihonor.servicecore.utils.Logger

object AdWidgetStyleConfig {

    private const val TAG = "AdWidgetStyleConfigManager"

    private var adConfig: AdWidgetStyleInfo? = null

    public fun saveConfig(config: AdWidgetStyleInfo?) {
        Logger.d(TAG, "saveConfig config=${config}")
        adConfig = config
    }

    public fun getConfig(): AdWidgetStyleInfo? {
        return adConfig
    }

}
