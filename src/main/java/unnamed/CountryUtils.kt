/*
 * Turns the agreement language code into a language tag. getLanguage lowercases the code and looks
 * it up in languageMap, then falls back by prefix to a fixed tag or en-us. The init block fills
 * the map through initMappings, so it is ready on first access.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.getAgreementLanguageCode
import java.util.Locale

object CountryUtils {

    /**
     * Keys are lowercase codes and values are the returned tags; the map is public and mutable, so
     * a later put changes what getLanguage returns.
     */
    val languageMap = hashMapOf<String, String>()

    /**
     * Get the current language
     *
     * @return language
     */
    fun getLanguage(): String? {
        val key = getAgreementLanguageCode().lowercase(Locale.ROOT)
        Logger.d("CountryUtils", "getLanguage is key is %s", key)
        Logger.d("CountryUtils", "getLanguage is value is %s", languageMap[key])
        // Keys such as zh- or en- only match a whole code. For example, zh-hans-sg maps to zh-cn
        // through the map, zh-hans-xx reaches the zh-hans- branch and also gives zh-cn, and fr-fr
        // falls through to en-us.
        return when {
            languageMap.containsKey(key) -> languageMap[key]
            key.startsWith("ug-") -> "ug-cn"
            key.startsWith("bo-") -> "bo-cn"
            key.startsWith("zh-hans-") -> "zh-cn"
            key.startsWith("zh-hant-") -> "zh-tw"
            else -> "en-us"
        }
    }

    // 在init块或静态块中初始化map
    init {
        initMappings()
    }

    /**
     * Calling this again re-puts the same pairs and overwrites any entry added since under the
     * same key.
     */
    fun initMappings() {
        languageMap.apply {
            put("bo-", "bo-cn")
            put("bo-cn", "bo-cn")

            put("ug-", "ug-cn")
            put("ug-cn", "ug-cn")

            put("zh-hans-", "zh-cn")
            put("zh-hant-", "zh-tw")

            // 简体中文扩展匹配
            put("zh-hans-sg", "zh-cn") // 新加坡简体
            put("zh-hans-mo", "zh-cn") // 中国澳门简体
            put("zh-hans-hk", "zh-cn") // 香港简体
            put("zh-hans-cn", "zh-cn") // 中国大陆简体

            // 繁体中文扩展匹配
            put("zh-hant-mo", "zh-hk") // 澳门繁体
            put("zh-hant-hk", "zh-hk") // 香港繁体
            put("zh-hant-tw", "zh-tw") // 台湾繁体

            // 基础语言匹配
            put("zh-", "zh-cn")
            put("zh-tw", "zh-tw")
            put("en-", "en-us")

            // 国家代码匹配
            put("zh-cn", "zh-cn")
        }
    }
}
