/*
 * Reads Android system properties by reflection, preferring
 * com.hihonor.android.os.SystemPropertiesEx when it loads and otherwise using
 * android.os.SystemProperties.
 */
package unnamed

object SystemPropertyReader {
    /**
     * Any reflection failure, and any empty result such as an unset key, returns the caller's
     * default.
     */
    fun getProperty(key: String, default: String): String {
        var systemPropertiesClassName = "android.os.SystemProperties"
        try {
            Class.forName("com.hihonor.android.os.SystemPropertiesEx")
            systemPropertiesClassName = "com.hihonor.android.os.SystemPropertiesEx"
        } catch (exception: ClassNotFoundException) {
            // keep the platform SystemProperties class
        }

        return try {
            val systemPropertyClass = Class.forName(systemPropertiesClassName)
            val getMethod = systemPropertyClass.getMethod(
                "get",
                String::class.java
            )
            getMethod.invoke(
                systemPropertyClass,
                key
            ) as String
        } catch (exception: Exception) {
            CemLogger.debug(
                "RemoteConfigManager",
                "Failed to getProperties: " + exception.stackTraceToString()
            )
            default
        }.let {
            if (it.isEmpty()) default else it
        }
    }

    /**
     * Falls back to "-1" when the property is unset or unreadable.
     */
    fun getApiLevel(): String {
        return try {
            getProperty("ro.build.magic_api_level", "-1")
        } catch (exception: Exception) {
            "-1"
        }
    }
}
