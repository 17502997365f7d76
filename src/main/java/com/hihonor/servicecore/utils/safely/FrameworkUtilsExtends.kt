/*
 * Reads system properties by calling a vendor SystemPropertiesEx class through reflection, and
 * falls back to the android.os.SystemProperties class name when that class cannot be loaded. The
 * two extensions differ only in the class name and the log text. Any failure is logged and
 * swallowed, so callers get defValue instead of an exception.
 */
package com.hihonor.servicecore.utils.safely

import android.util.Log
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HonorFrameworkUtils
import com.hihonor.servicecore.utils.HwFrameworkUtils
import com.hihonor.servicecore.utils.invokeStaticFun

@Suppress("ktlint:standard:property-naming")
private const val METHOD_NAME_GET = "get"
private const val TAG = "FrameworkUtilsExtends"

/**
 * Class.forName is used only to test whether the class loads; its result is thrown away.
 */
fun getPropertyName(className: String): String {
    return try {
        Class.forName(className)
        className
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        Log.e(TAG, e.toString())
        "android.os.SystemProperties"
    }
}

fun HonorFrameworkUtils.getSystemPropertyEx(propertyName: String?, defValue: String? = null): String? {
    var value: String? = defValue
    try {
        val start = System.currentTimeMillis()
        // Calls the static get(String, String) reflectively. A null result is returned as null,
        // while a non-String result or a reflection failure goes to the catch and leaves value at
        // defValue.
        value = invokeStaticFun(
            getPropertyName("com.hihonor.android.os.SystemPropertiesEx"),
            METHOD_NAME_GET,
            arrayOf(String::class.java, String::class.java),
            arrayOf(propertyName, defValue)
        ) as String?
        Log.d(TAG, "HonorFrameworkUtils getSystemProperty propertyName: " +
                "$propertyName , $value, time: ${System.currentTimeMillis() - start}")
    } catch (e: Throwable) {
        e.printStackTrace()
        Log.e(TAG, "HonorFrameworkUtils getSystemProperty propertyName: $propertyName e $e")
    }
    return value
}

fun HwFrameworkUtils.getSystemPropertyEx(propertyName: String?, defValue: String? = null): String? {
    var value: String? = defValue
    try {
        val start = System.currentTimeMillis()
        // The package name is built from DeviceUtils.EM_VENDOR, so the class looked up depends on
        // that constant.
        value = invokeStaticFun(
            getPropertyName("com.${DeviceUtils.EM_VENDOR}.android.os.SystemPropertiesEx"),
            METHOD_NAME_GET,
            arrayOf(String::class.java, String::class.java),
            arrayOf(propertyName, defValue)
        ) as String?
        Log.d(
            TAG, "HwFrameworkUtils getSystemProperty propertyName: " +
                    "$propertyName , $value, time: ${System.currentTimeMillis() - start}"
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        Log.e(TAG, "HwFrameworkUtils getSystemProperty propertyName: $propertyName e $e")
    }
    return value
}
