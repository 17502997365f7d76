/*
 * Decides whether a package is whitelisted by comparing its current signature with the allowed
 * signatures for it. Those come from the sign_whitelist.json asset and are read once into a
 * package-to-string map. The object also holds four mutable flags.
 */
package unnamed

import org.json.JSONObject

object SignWhitelist {

    var flagA = true
    var flagB = false
    var flagC = false
    var flagD = true

    /**
     * Loaded lazily on first use; a JSONObject parse failure surfaces here.
     */
    val whitelist by lazy {
        HashMap<String, String>().apply {
            with(loadWhitelistJson()) {
                keys().forEach {
                    put(it, getString(it))
                }
            }
        }
    }

    val isFlagBAndC: Boolean
        get() = flagB && flagC

    fun isWhitelisted(packageName: String?): Boolean {
        return when {
            // Null or blank names return false before the whitelist is touched, so the asset is
            // not read.
            packageName.isNullOrBlank() -> false
            !whitelist.contains(packageName) -> false
            else -> {
                val signature = SignatureResolver.getSignature(AppContext2.globalContext, packageName)
                when {
                    signature.isNullOrBlank() -> false
                    else -> {
                        // An entry may list several signatures joined by '|', e.g. "A|B" accepts
                        // signature B; matching is exact.
                        val whiteList = whitelist[packageName]?.split("|")
                        when {
                            whiteList.isNullOrEmpty() -> false
                            else -> whiteList.contains(signature)
                        }
                    }
                }
            }
        }
    }

    fun loadWhitelistJson(): JSONObject {
        val content = FileCacheUtils.readAssetText("sign_whitelist.json")
        return JSONObject(content)
    }
}
