/*
 * Builds a locale tag from the first locale in the context's configuration.
 */
package unnamed

import android.content.Context

object DeviceUtils2 {
    private val TAG = "DeviceUtils"

    /**
     * 获取本地语种Tag
     *
     * @param context context
     * @return String 语言名_国家名
     */
    fun getLocaleTag(context: Context): String {
        val config = context.resources.configuration
        val sysLocale = config.locales[0]
        // The country is appended after an underscore only when present, so "zh" with "CN" gives
        // "zh_CN" and a bare "en" stays "en".
        return sysLocale.language + (if (sysLocale.country.isNotEmpty()) {
            "_" + sysLocale.country
        } else ("")
                )
    }

}
