/*
 * Reads Android system properties by reflection, preferring a vendor extension class when it can
 * be loaded and otherwise using android.os.SystemProperties. It exposes the OS release, the device
 * model and a vendor version string, each with its own fallback, which is returned when the
 * property is empty or the lookup throws.
 */
package unnamed

import android.os.Build
import android.util.Log

object DeviceInfo2 {
    private fun getProperty(key: String, defaultValue: String): String {
        var systemPropertiesClass = "android.os.SystemProperties"
        try {
            // Class.forName throws ClassNotFoundException when the extension class is absent, so
            // the default class name stays in place.
            Class.forName("com.hihonor.android.os.SystemPropertiesEx")
            systemPropertiesClass = "com.hihonor.android.os.SystemPropertiesEx"
        } catch (e: ClassNotFoundException) {
            // fall back to android.os.SystemProperties
        }

        return try {
            val clazz = Class.forName(systemPropertiesClass)
            val get = clazz.getMethod("get", String::class.java)
            val value = get.invoke(clazz, key) as String
            // An unset property reads back as empty and is replaced by the fallback.
            if (value.isEmpty()) defaultValue else value
        } catch (e: Exception) {
            Log.e("RemoteConfigManager", "Failed to getProperties: ${e.stackTraceToString()}")
            defaultValue
        }
    }

    /**
     * 获取设备对应的安卓版本
     */
    fun getRelease(): String {
        return getProperty("ro.build.version.release", Build.VERSION.RELEASE)
    }

    /**
     * 获取设备的型号
     */
    fun getModel(): String {
        return getProperty("ro.product.model", Build.MODEL)
    }


    /**
     * 获取设备的MagicOS版本
     */
    fun getMagicVersion(): String {
        return getProperty("ro.build.version.magic", "unknown")
    }
}
