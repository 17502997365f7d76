/*
 * Reads Android system properties by reflection on android.os.SystemProperties. The class and its
 * get, set and getBoolean methods are resolved once, when the object first loads.
 * getSystemProperty calls the resolved get method statically, passing a key and a default value.
 */
package unnamed

import java.lang.reflect.Method

/**
 * 系统属性读取工具类，使用反射访问SystemProperties
 */
internal object SystemPropertyReader {
    // 获取SystemProperties类
    internal val systemPropertiesClass: Class<*>? = ReflectionUtils.loadClass("android.os.SystemProperties")

    // 获取get方法
    private val getMethod: Method? =
        ReflectionUtils.findMethod(systemPropertiesClass, "get", String::class.java, String::class.java)

    // 获取set方法
    private val setMethod: Method? =
        ReflectionUtils.findMethod(systemPropertiesClass, "set", String::class.java, String::class.java)

    // 获取getBoolean方法
    private val getBooleanMethod: Method? =
        ReflectionUtils.findMethod(systemPropertiesClass, "getBoolean", String::class.java, Boolean::class.java)

    /**
     * 获取系统属性值
     *
     * @param key 属性键
     * @param defaultValue 默认值
     * @return 属性值
     */
    @Suppress("TooGenericExceptionCaught", "CatchUnsupportedException")
    internal fun getSystemProperty(key: String?, defaultValue: String? = null): String {
        // An UnsupportedOperationException from the reflective call becomes an empty string; this
        // method catches no other exceptions.
        return try {
            val result = ReflectionUtils.invokeMethod(null, getMethod, key, defaultValue)
            // A null or non-String result also becomes an empty string, so callers never receive
            // null.
            result as? String ?: ""
        } catch (e: UnsupportedOperationException) {
            ""
        }
    }
}
