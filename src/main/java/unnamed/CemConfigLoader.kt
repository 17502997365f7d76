package unnamed

import android.content.Context
import org.json.JSONObject

/**
 * 读取 assets/cem_configs.json 中的 fetchTimeLimit 配置
 */
object CemConfigLoader {
    private var fetchTimeLimit = 0L

    fun loadConfig(context: Context) {
        val jsonStr = AssetTextReader.readAssetText(context, "cem_configs.json")
        // optLong yields 0 when fetchTimeLimit is missing or not numeric. A missing asset reads
        // as empty text, which JSONObject rejects with a JSONException.
        fetchTimeLimit = JSONObject(jsonStr).optLong("fetchTimeLimit")
    }

    fun getFetchTimeLimit(): Long {
        return fetchTimeLimit
    }
}
