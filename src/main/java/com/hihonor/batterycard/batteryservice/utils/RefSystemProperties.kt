/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties, and
 * checks for the vendor class named by EM_UI_CLASS_NAME. The class and its get, set and getBoolean
 * methods are looked up once, when the object is first used. Each function calls
 * ReflectionUtils.invoke with a null receiver because those methods are static. Every failure
 * becomes a fixed fallback of an empty string or false instead of an exception.
 */
package com.hihonor.batterycard.batteryservice.utils

import android.os.Build

import java.lang.reflect.Method

/**
 * RefSystemProperties
 */
object RefSystemProperties {

    private const val CLASS_NAME = "android.os.SystemProperties"
    private const val DEFAULT_VERSION = "0"
    private const val EM_UI_CLASS_NAME = "com.huawei.android.os.SystemPropertiesEx"
    /**
     * Null when the class can't be loaded; the three Method fields below then resolve to null, and
     * every call returns its fallback.
     */
    private val CLASS_SYSTEM_PROPERTIES: Class<*>? = ReflectionUtils.getClass(CLASS_NAME)
    private const val GET = "get"
    private val METHOD_GET: Method? =
        ReflectionUtils.getMethod(CLASS_SYSTEM_PROPERTIES, GET, String::class.java, String::class.java)
    private val METHOD_SET: Method? =
        ReflectionUtils.getMethod(CLASS_SYSTEM_PROPERTIES, "set", String::class.java, String::class.java)
    private val METHOD_GET_BOOLEAN: Method? =
        ReflectionUtils.getMethod(CLASS_SYSTEM_PROPERTIES, "getBoolean", String::class.java, Boolean::class.java)
    private const val RO_BUILD_VERSION_EM_UI = "ro.build.version.emui"

    /**
     * get
     *
     * @return java.lang.String
     * @param key key
     * @param defaultVersion defaultVersion
     */
    fun get(key: String?, defaultVersion: String?): String {
        // Returns "" rather than defaultVersion when METHOD_GET is null or the call fails inside
        // ReflectionUtils, because invoke then yields null.
        var value = ""
        try {
            val obj = ReflectionUtils.invoke(null, METHOD_GET, key, defaultVersion)
            if (obj is String) {
                value = obj
            }
        } catch (e: UnsupportedOperationException) {
            return value
        }
        return value
    }

    /**
     * getBoolean
     *
     * @return boolean
     * @param key key
     * @param defaultValue defaultValue
     */
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        // Falls back to false, not defaultValue, when the method is missing or invoke returns
        // something other than a Boolean.
        var value = false
        try {
            val obj = ReflectionUtils.invoke(null, METHOD_GET_BOOLEAN, key, defaultValue)
            if (obj is Boolean) {
                value = obj
            }
        } catch (e: Exception) {
            return value
        }
        return value
    }

    /**
     * isEmul
     *
     * @return boolean
     */
    fun isEmul(): Boolean {
        var isEmul = false
        val clazz = ReflectionUtils.getClass(EM_UI_CLASS_NAME) ?: return isEmul
        val method = ReflectionUtils.getMethod(clazz, GET, String::class.java, String::class.java)
        try {
            // The result is not inspected: any return from invoke, including null for an
            // unresolved method, marks the class as present, and only an
            // UnsupportedOperationException clears it.
            ReflectionUtils.invoke(null, method, RO_BUILD_VERSION_EM_UI, DEFAULT_VERSION)
            isEmul = true
        } catch (e: UnsupportedOperationException) {
            isEmul = false
        }
        return isEmul
    }

    /**
     * set
     *
     * @return java.lang.String
     * @param key key
     * @param value value
     */
    fun set(key: String?, value: String?): String {
        var obj = ""
        try {
            // Returns "" unless invoke yields a String.
            val invoke = ReflectionUtils.invoke(null, METHOD_SET, key, value)
            if (invoke is String) {
                obj = invoke
            }
        } catch (e: UnsupportedOperationException) {
            return obj
        }
        return obj
    }

    fun getEmulVersion(): String {
        return get(RO_BUILD_VERSION_EM_UI, DEFAULT_VERSION)
    }

    fun getModel(): String {
        return Build.PRODUCT
    }
}
