/*
 * Reads device facts through AppContext.globalContext: carrier name, a network type code, a device
 * mode taken from a system property, screen sides, density and orientation. Device mode, screen
 * width and screen height are each computed once through lazy and then kept for the life of the
 * process. Later calls return that first value even if the display changes. Most readers catch
 * failures and return null, "0" or -1 instead of throwing.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth

object DeviceParams {

    /**
     * lazy is synchronized by default, so the reflective lookup in detectDeviceMode runs only once
     * even with concurrent first callers.
     */
    private val deviceModeLazy = lazy {
        detectDeviceMode()
    }
    private val screenWidthLazy = lazy {
        AppContext.globalContext.getScreenWidth()
    }
    private val screenHeightLazy = lazy {
        AppContext.globalContext.getScreenHeight()
    }

    /**
     * 获取运营商名称
     *
     * @return 运营商名称
     */
    fun getCarrierName(): String? {
        return try {
            // The safe cast gives null if the service is missing or of another type, and the
            // method then returns null without logging.
            val telephonyManager = AppContext.globalContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telephonyManager?.simOperatorName
        } catch (e: Exception) {
            Log.e("DeviceParamsUtils", "getCarrier err: $e")
            null
        }
    }

    /**
     * 获取当前网络连接类型
     *
     * @return 网络类型编码
     */
    fun getConnectionType(): String {
        return try {
            // Maps the library's network label to a numeric string, e.g. "4G" gives "6"; any other
            // label, and any exception, gives "0".
            when (NetworkUtils.getNetworkType(AppContext.globalContext)) {
                "WIFI" -> "2" // WiFi
                "4G" -> "6" // 4G
                "3G" -> "5" // 3G
                "2G" -> "4" // 2G
                "5G" -> "7" // 5G
                else -> "0" // 未知
            }
        } catch (e: Exception) {
            Log.e("DeviceParamsUtils", "getConnectionType err: $e")
            "0"
        }
    }

    /**
     * 通过反射读取系统属性 ro.build.version.emui 判断设备模式
     * 属性为空返回 1，包含 MagicUI 或 MagicOS 返回 2，否则返回 -1
     */
    @SuppressLint("PrivateApi")
    @BinaryMethodAnnotation
    fun detectDeviceMode(): Int {
        return try {
            val systemPropertiesClass: Class<*> = Class.forName("android.os.SystemProperties")
            val getMethod =
                systemPropertiesClass.getDeclaredMethod("get", String::class.java)
            // get is a static method, so Java reflection ignores the receiver passed as the first
            // argument.
            val buildVersionObj: Any = getMethod.invoke(getMethod, "ro.build.version.emui") as String
            val buildVersion = buildVersionObj as? String
            var mode = 1
            // Traced results: an empty property keeps mode 1, a value containing "MagicUI" or
            // "MagicOS" gives 2, and any other value gives -1.
            if (!TextUtils.isEmpty(buildVersion)) {
                mode = when {
                    buildVersion!!.contains("MagicUI") -> 2
                    buildVersion.contains("MagicOS") -> 2
                    else -> -1
                }
            }
            Log.i("DeviceParamsUtils", "getDeviceMode buildVersion:$buildVersion ")
            mode
        } catch (e: Throwable) {
            Log.e("TAG", "getDeviceMode Exception" + e.message)
            -1
        }.also {
            Log.i("TAG", "getDeviceMode mode: $it")
        }
    }

    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    fun getSystemVersion(): String {
        return Build.VERSION.RELEASE
    }


    private fun getDeviceMode(): Int {
        return deviceModeLazy.value
    }

    /**
     * 获取长边屏幕长度
     * @return 长边屏幕长度
     */
    fun getMaxScreenSide(): Int {
        // Uses the cached sizes, e.g. width 1080 and height 2400 give 2400 here and 1080 from
        // getMinScreenSide.
        return maxOf(getScreenWidth(), getScreenHeight())
    }

    /**
     * 获取短边屏幕的长度
     * @return 短边屏幕的长度
     */
    fun getMinScreenSide(): Int {
        return minOf(getScreenWidth(), getScreenHeight())
    }


    private fun getScreenHeight(): Int {
        return screenHeightLazy.value
    }

    private fun getScreenWidth(): Int {
        return screenWidthLazy.value
    }

    /**
     * 获取像素密度每英寸
     * @return 像素密度每英寸
     */
    fun getPpi(): Int? {
        return try {
            AppContext.globalContext.resources.displayMetrics.densityDpi
        } catch (e: Exception) {
            Log.e("DeviceParamsUtils", "getPpi err: $e")
            null
        }
    }

    /**
     * 获取缓存的设备模式
     */
    fun getDeviceModeCached(): Int {
        return getDeviceMode()
    }

    /**
     * Declared as a member extension, so it can only be called where DeviceParams is the receiver
     * in scope, for example inside with(DeviceParams).
     */
    fun Boolean.booleanToInt(): Int {
        return if (this) 1 else 0
    }

    fun getOrientationCode(): Int {
        // Any value other than portrait, including landscape or undefined, maps to 1.
        return if (AppContext.globalContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 0 else 1
    }
}
