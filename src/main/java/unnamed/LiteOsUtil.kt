/*
 * Decides whether the device runs in lite system mode and derives related settings from that: blur
 * support, keep-alive handling and a memory bucket. The lite flag and the low-load flag are each
 * computed once, lazily. The board mode read by getMode() is cached after its first non-null read.
 * updateKeepAlive writes a global setting only in lite mode, and keepAliveOrigin remembers the
 * last value written so that repeated writes are skipped.
 */
package unnamed

import android.provider.Settings
import android.util.Log
import com.hihonor.android.support.utils.device.SystemUtil
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger

/**
 * 轻系统判断工具类
 */
object LiteOsUtil {
    @JvmStatic
    val instance: LiteOsUtil
        get() = this


    // region Fields

    private val TAG = "LiteOSUtil"
    var blurLevel: Int? = null
    var keepAliveOrigin: Int? = null
    /**
     * Computed on first access and never recomputed, so a later change of board mode doesn't
     * change the result.
     */
    private val liteOsFlag by lazy {
        if (!DeviceConfig.isApiAtLeast38()) {
            return@lazy false
        }

        // 模式1不是轻系统，模式2是轻系统，其余情况读取系统属性
        val mode = getMode()
        val result = if (mode != null && mode == 1) {
            false
        } else if (mode != null && mode == 2) {
            true
        } else {
            SystemUtil.SystemPropertiesInvoke.getBoolean("ro.build.magic_lite.enable", false)
        }

        Log.i(TAG, "isLiteOS $result")
        result
    }
    private var cachedMode: Int? = null
    var enabled: Boolean = true
    private val lowLoadFlag by lazy {
        // True only when neither system property reads true, and an absent property counts as
        // false.
        !HnFrameworkUtils.getSystemPropertyBoolean("ro.build.magic_lite.enable", false) &&
                !HnFrameworkUtils.getSystemPropertyBoolean("msc.launcher.app_recent_animation_low_load", false)
    }

    // endregion

    // region Methods

    fun isLowLoad(): Boolean {
        return lowLoadFlag
    }

    fun isKeepAliveActive(): Boolean {
        val mode = getMode()
        // Unlike isLiteOs, this re-reads the mode on each call while it is still null.
        return mode != null && mode == 2 && enabled
    }

    private fun getMode(): Int? {
        if (cachedMode == null) {
            cachedMode = HiBoardConfigReader.getHiBoardMode()
        }
        return cachedMode
    }

    /**
     * 判断是否为轻系统
     */
    fun isLiteOs(): Boolean {
        return liteOsFlag
    }

    /**
     * 决定轻系统下高斯开关效果
     *
     * @return 轻系统支持高斯
     */
    fun isLiteSupportBlur(): Boolean {
        // 非轻系统支持高斯模糊
        if (!liteOsFlag) return true
        // Stays 0 when the parameter is absent or reading it throws ParameterInvalidException, so
        // a lite system then reports no blur.
        var liteSupportBlur = 0
        try {
            AnimScene(AppContext.globalContext, "hiboard_lite_blur_config")
                .let {
                    liteSupportBlur = it.getParam<Int>(
                        "hiboard",
                        "lite_os_config",
                        "support_blur",
                        AnimScene.ValueType.TYPE_INT
                    ) ?: 0
                }
        } catch (e: ParameterInvalidException) {
            Logger.e(TAG, "isLiteSupportBlur failed")
        }
        return liteSupportBlur != 0
    }

    /**
     * 配置关闭时将保活值设为0，轻系统下始终返回false
     */
    fun resolveKeepAlive(configEnable: Boolean): Boolean {
        // updateKeepAlive returns at once outside lite mode, so this reset to 0 only takes effect
        // on lite systems.
        if (!configEnable) updateKeepAlive(0)
        if (!isLiteOs()) return configEnable
        return false
    }

    fun getClampedMemory(): Long {
        val memory = DeviceConfig.getDeviceRamBytes()
        // Rounds RAM up to 4, 6 or 8 GiB and keeps the exact byte count above 8 GiB. Example: 5
        // GiB gives 6 GiB, while 12 GiB stays 12 GiB.
        return when {
            memory <= 4L * 1024 * 1024 * 1024 -> 4L * 1024 * 1024 * 1024
            memory <= 6L * 1024 * 1024 * 1024 -> 6L * 1024 * 1024 * 1024
            memory <= 8L * 1024 * 1024 * 1024 -> 8L * 1024 * 1024 * 1024
            else -> memory
        }
    }

    fun getMemoryGbString(): String {
        // Integer division drops any fraction, so 11.5 GiB of RAM above the buckets gives "11".
        return (getClampedMemory() / (1024 * 1024 * 1024)).toString()
    }

    fun updateKeepAlive(value: Int) {
        Log.d(TAG, "updateKeepAlive value: $value")
        if (!liteOsFlag) return
        // keepAliveOrigin starts as null, so on the first call any value differs from it and a
        // write is attempted.
        keepAliveOrigin.let {
            if (value != it) {
                // When the clamped RAM is above 6 GiB, a request for 0 is skipped and
                // keepAliveOrigin is left unchanged.
                if (value == 0 && getClampedMemory() > 6L * 1024 * 1024 * 1024) {
                    Log.d(TAG, "updateKeepAlive no need set 0")
                } else {
                    try {
                        if (Settings.Global.putInt(AppContext.getApplication().getContentResolver(), "hiboard.keepalive", value)) {
                            // The cached value changes only when putInt reports success, so a
                            // failed write is tried again on the next call with that value.
                            keepAliveOrigin = value
                        } else {
                            Log.w(TAG, "updateKeepAlive error origin: $keepAliveOrigin, value: $value")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "updateKeepAlive exception ${e.message}")
                    }
                }
            } else {
                Log.d(TAG, "updateKeepAlive same $value")
            }
        }
    }

    // endregion
}
