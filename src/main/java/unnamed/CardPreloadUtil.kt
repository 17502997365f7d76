/*
 * Decides whether a permanent card should be preloaded, using two configuration strings that are
 * read through AppConfigManager and cached. Type "1" cards depend on the native config containing
 * "battery". Type "2" cards depend on matching their package name against the widget config. When
 * the widget config is empty, and for the first-start check, the decision goes to the preload
 * listener from DependencyRegistry2, and a missing listener yields false.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import java.util.regex.Pattern

object CardPreloadUtil {
    private const val TAG = "CardPreloadUtil"

    //获取APP native配置文件中存储的字段值
    private val nativeConfig = lazy {
        val result = AppConfigManager.get<String>("hiboard_preload_native", "battery")
        Logger.d(TAG, "nativePreloadConfig=${result}")
        result
    }
    val nativePreloadConfig: String? get() = nativeConfig.value

    //获取APP widget配置文件中存储的字段值
    private val widgetConfig = lazy {
        val result = AppConfigManager.get<String>("hiboard_preload_widget", "")

        Logger.d(TAG, "widgetPreloadConfig=${result}")

        result
    }
    val widgetPreloadConfig: String? get() = widgetConfig.value


    /**
     * 获取是否需要预加载的flag
     * 如果本地没有配置文件，则走默认flag
     */
    fun isPreloadNeeded(permanent: IPermanent): Boolean {
        // Type codes are compared as strings, and any type other than "1" or "2" is never
        // preloaded.
        return if (permanent.type() == "1") { // native preload
            isBatteryCard()
        } else if (permanent.type() == "2") { // widget preload
            isWidgetPackageMatch(permanent)
        } else {
            false
        }
    }

    /**
     * 二方个性化widget包名在本地配置的包名列表中，预加载成功
     *
     */
    fun isWidgetPackageMatch(permanent: IPermanent): Boolean {
        val packageName = permanent.packageName()
        // A card without a package name is never preloaded, even if the config is empty.
        if (packageName.isNullOrEmpty()) {
            return false
        }
        if (widgetPreloadConfig.isNullOrEmpty()) {
            return isNeedPreloadDefault()
        }

        Logger.d(TAG, "checkWidgetConfigFile widgetCard %s packageName %s", widgetPreloadConfig, packageName)

        //系统应用，非三方
        if (packageName.contains("com.hihonor") || packageName.contains("com.android")) {
            try {
                // The whole config is used as a case-insensitive pattern, and find() searches
                // anywhere in the name, so a config of "clock|weather" matches
                // "com.android.Clock". An invalid pattern throws, is logged, and the method
                // returns false.
                val reg = Pattern.compile("(?i)$widgetPreloadConfig")
                val matcher = reg.matcher(packageName)
                if (matcher.find()) {
                    return true
                }
            } catch (exception: Exception) {
                Logger.e(TAG, "checkWidgetConfigFile error=$exception")
            }
        } else if (widgetPreloadConfig?.startsWith("3rd", true) == true) {
            // 3方
            return true
        }
        return false
    }


    /**
     * 获取首启是否需要预加载的标志
     */
    fun isFirstStartSafe(): Boolean {
        // Both listener checks must pass.
        return DependencyRegistry2.permanentManager.getPermanentPreloadListener()?.let {
            it.isNeedPreload(true) && it.isFirstStartSafeTime()
        } ?: false
    }


    //当前是否是电池卡片
    fun isBatteryCard(): Boolean {
        // This is a substring test, so "battery" anywhere in the config counts; a null config
        // gives false.
        return nativePreloadConfig?.contains("battery") == true
    }


    /**
     * 查询默认是否预加载
     */
    fun isNeedPreloadDefault(): Boolean {
        return DependencyRegistry2.permanentManager.getPermanentPreloadListener()?.isNeedPreload(false) ?: false
    }
}
