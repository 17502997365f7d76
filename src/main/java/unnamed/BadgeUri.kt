/*
 * Builds the launcher badge content URI once from the vendor value and exposes it.
 */
package unnamed

import com.hihonor.servicecore.utils.DeviceUtils

/**
 * 原厂桌面角标配置
 */
object BadgeUri {
    private val uriLazy by lazy {
        "content://com.${DeviceUtils.EM_VENDOR}.android.launcher.settings/badge"
    }

    val badgeUri: String
        get() = uriLazy
}
