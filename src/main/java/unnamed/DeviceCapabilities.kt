/*
 * Answers device questions (tablet, notch, folding inner screen, magic API level) by reading
 * system properties and DeviceUtils. Property-based answers are computed once through lazy fields
 * and reused for the life of the process, while the notch and folding checks are delegated on
 * every call. The integer API level is parsed from the string level, and the below-33 and below-42
 * flags are derived from that integer.
 */
package unnamed

import android.text.TextUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.HonorFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils

object DeviceCapabilities {
    // 是否是平板
    private val tabletFlag by lazy {
        "tablet" == FrameworkUtils.getSystemProperty("ro.build.characteristics", "")
    }

    // 是否是横屏设备
    private val landscapeFlag by lazy {
        DeviceUtils.isLandScapeDevice()
    }

    /**
     * Defaults to 1 when the property is empty, cannot be parsed to a number, or reading it
     * throws. For example, "40" gives 40, while an empty string keeps 1.
     */
    private val cachedApiLevel by lazy {
        var result = 1
        try {
            val apiLevelString = getMagicApiLevel()
            Logger.i(TAG + "APIlevel : " + apiLevelString + " ")
            if (!TextUtils.isEmpty(apiLevelString)) {
                val tmp = NumberUtils.toIntSafely(apiLevelString)
                if (tmp != null) {
                    result = tmp
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG + "DeviceUtils get magicApiVersion error " + e.message)
        }
        result
    }

    /**
     * With the level 40 example, this is false and belowApi42 is true. The default of 1 makes both
     * flags true.
     */
    private val belowApi33 by lazy {
        getApiLevel() < 33
    }

    private val belowApi42 by lazy {
        getApiLevel() < 42
    }

    /**
     * A null property value becomes an empty string, so callers never see null.
     */
    private val cachedMagicApiLevel by lazy {
        HonorFrameworkUtils.getSystemProperty("ro.build.magic_api_level", "") ?: ""
    }

    /**
     * 是否为特殊屏幕：平板、折叠屏内屏
     */
    fun hasSpecialScreen(): Boolean {
        // Tablet is checked first. The folding-screen query runs only on non-tablets.
        if (isTabletDevice()) {
            return true
        }
        return isFoldingScreenFull()
    }

    /**
     * 是否为pad
     */
    fun isTablet(): Boolean {
        return tabletFlag
    }

    /**
     * 获取 APILevel string
     * @return String
     */
    fun getMagicApiLevel(): String {
        return cachedMagicApiLevel
    }

    /**
     * 获取 APILevel
     * @return Int
     */
    fun getApiLevel(): Int {
        return cachedApiLevel
    }

    /**
     * 判断是否小于42
     */
    fun isBelowApi42(): Boolean {
        return belowApi42
    }

    /**
     * 判断是否小于33
     */
    fun isBelowApi33(): Boolean {
        return belowApi33
    }

    /**
     * 判断是否刘海屏手机
     */
    fun hasNotch(): Boolean {
        return DeviceUtils.isNotch()
    }

    /**
     * 是否为pad
     */
    fun isTabletDevice(): Boolean {
        return isTablet()
    }

    /**
     * 判断是否折叠屏
     */
    fun isFoldingScreenFull(): Boolean {
        return DeviceUtils.isFoldingScreenFull()
    }

    private const val TAG = "DeviceUtils "
}
