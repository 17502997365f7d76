/*
 * Checks whether a package is on an allow list read from a JSON asset and whether its signing
 * signature matches one listed for it. The asset maps package names to signature strings separated
 * by "|". It is parsed once, lazily, on the first isWhitelisted call through the shared singleton
 * instance.
 */
package unnamed

import android.app.Application
import com.hihonor.servicecore.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

internal class WhiteListManager {

    companion object {
        private const val TAG = "WhiteListManager"

        val instance: WhiteListManager
            get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = WhiteListManager()
    }

    private val whiteListMap: ConcurrentHashMap<String, String> by lazy {
        readWhiteListFile()
    }

    private val application: Application? by lazy {
        AppContext.instance.application
    }

    fun isWhitelisted(pkgName: String): Boolean {
        if (!whiteListMap.containsKey(pkgName)) {
            return false
        }

        // 包名在白名单里面，校验签名
        val appSignature = SignatureResolver.getSignature(application, pkgName)
        if (appSignature.isNullOrEmpty()) {
            return false
        }

        // A stored value "a|b" accepts signature a or b, and the comparison is exact string
        // equality.
        val signatures = whiteListMap[pkgName]?.split("|")
        if (signatures.isNullOrEmpty()) {
            return false
        }
        return signatures.contains(appSignature)
    }

    /**
     * 读取白名单
     *
     * @return 白名单
     */
    private fun readWhiteListFile(): ConcurrentHashMap<String, String> {
        val channelList = ConcurrentHashMap<String, String>()
        // With no Application the map stays empty, and because whiteListMap is lazy it is never
        // reread, so every check then returns false.
        val application = application ?: return channelList
        try {
            val configInfo = AssetTextReader.readAssetText(
                application,
                "whitelist_sign_in_iconservice_card.json"
            )
            val jsonObject = JSONObject(configInfo)
            val keys: Iterator<String> = jsonObject.keys()
            while (keys.hasNext()) {
                val channelStr = keys.next()
                val value = jsonObject.getString(channelStr)
                channelList[channelStr] = value
            }
        } catch (e: JSONException) {
            // Entries read before a JSON error are kept.
            Logger.e(TAG, "getWhiteList failed, error is: $e")
        }
        return channelList
    }
}
