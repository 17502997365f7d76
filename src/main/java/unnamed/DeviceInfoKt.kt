/*
 * Reads device properties lazily, once per process, and caches them after first access.
 * versionName comes from one of two system properties, chosen by DeviceUtils.isLowMagicVersion.
 * magicVersion is the leading number parsed from versionName. hifeedAddress is resolved only when
 * BuildConfigEx.isSSLSafe1() is false.
 */
package unnamed

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import java.util.regex.Pattern

/**
 * 获取版本名称
 */
internal val versionName: String by lazy {
    val isLowMagicVersion = DeviceUtils.isLowMagicVersion()
    (if (isLowMagicVersion) {
        HnFrameworkUtils.getSystemProperty("ro.build.version.emui")
    } else {
        HnFrameworkUtils.getSystemProperty("ro.build.version.magic")
    } ?: "")
}

/**
 * 获取mock环境地址
 */
internal val hifeedAddress:String by lazy {
    val deviceBuildType = BuildConfigEx.isSSLSafe1()
    if (!deviceBuildType) {
        var systemPropertiesGet = HnFrameworkUtils.getSystemProperty("hifeed.address", null)
        systemPropertiesGet = systemPropertiesGet ?: ""
        Logger.d("DeviceUtils", "hifeed.address systemPropertiesGet:$systemPropertiesGet")
        // An empty property falls back to the value saved in the MOCK_DATA preferences. A
        // non-empty one is saved there, so a later start without the property still finds it.
        if (systemPropertiesGet.isEmpty()) {
            systemPropertiesGet =
                SPUtils.getString(getServiceCoreGlobalContext(), "MOCK_DATA", "hifeed.address", "") ?: ""
        } else {
            SPUtils.save(getServiceCoreGlobalContext(), "MOCK_DATA", "hifeed.address", systemPropertiesGet)
        }
        systemPropertiesGet
    }else {
        ""
    }
}

/**
 * 获取系统版本
 *
 * @return versionCode
 */
val magicVersion:Int by lazy {
    try {
        var versionCode = 1
        if (versionName.isNotEmpty()) {
            // Example: "11.0.1" matches "11.0", which becomes 11. An empty versionName keeps 1, an
            // unparsable match gives 0, and an exception gives 1.
            val matcher = Pattern.compile("((\\d+)(.\\d+)?)").matcher(versionName)
            if (matcher.find()) {
                val `val` = NumberUtils.toFloatSafely(matcher.group(1))?.toInt()
                versionCode = `val` ?: 0
            }
        }
        versionCode
    } catch (e: Exception) {
        Logger.e("DeviceUtils", "DeviceUtils get magicVersion error " + e.message)
        1
    }
}
