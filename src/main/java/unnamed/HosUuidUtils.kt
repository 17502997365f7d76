/*
 * Finds which of two service packages is installed and gives the package name or content provider
 * URI to use. A system property, read through reflection, decides which one to prefer.
 * getServicePackageName and getProviderUri probe in the same order: when the property parses to 38
 * or more the MMS pair is tried first, otherwise the HONOR pair, and each returns an empty string
 * when neither service resolves. isSupportDeviceUuid builds on the package lookup and reads a
 * boolean meta-data flag from the chosen package.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale

object HosUuidUtils {

    private const val MMS_ACTION = "com.hihonor.mms.MMSHosManagerService"
    private const val MMS_PACKAGE = "com.hihonor.id"
    private const val MMS_URI = "content://com.hihonor.mms.provider.MMSHosCommonProvider/"
    private const val HONOR_ACTION = "com.hihonor.servicecenter.HosManagerService"
    private const val HONOR_PACKAGE = "com.hihonor.servicecenter"
    private const val HONOR_URI = "content://com.hihonor.hosmananger.provider.HosCommonProvider/"
    private const val AOSP_SYSTEM_PROPERTIES_EX_CLASS = "com.hihonor.android.os.SystemPropertiesEx"
    private const val AOSP_SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties"
    private const val AOSP_SYSTEM_PROPERTIES_GET_METHOD = "get"
    private const val AOSP_SYSTEM_API_LEVEL_KEY = "ro.build.magic_api_level"
    private const val AOSP_SYSTEM_API_LEVEL_38 = 38

    val dateFormat by lazy { SimpleDateFormat("yyyyMMdd", Locale.getDefault()) }

    @JvmName("dateFormatCall")
    fun getDateFormat(): SimpleDateFormat = dateFormat

    fun getServicePackageName(context: Context): String {
        // The property read and both package manager queries run again on every call; nothing is
        // cached.
        if (isMagicApiLevel38()) {
            if (isServiceExist(context, MMS_ACTION, MMS_PACKAGE)) {
                return MMS_PACKAGE
            }
            if (isServiceExist(context, HONOR_ACTION, HONOR_PACKAGE)) {
                return HONOR_PACKAGE
            }
        } else {
            if (isServiceExist(context, HONOR_ACTION, HONOR_PACKAGE)) {
                return HONOR_PACKAGE
            }
            if (isServiceExist(context, MMS_ACTION, MMS_PACKAGE)) {
                return MMS_PACKAGE
            }
        }
        // An empty result means neither service resolved, and isSupportDeviceUuid treats that as
        // unsupported.
        return ""
    }

    /**
     * Uses the same probe order as getServicePackageName, so the URI and the package match while
     * the installed services stay the same.
     */
    fun getProviderUri(context: Context): String {
        if (isMagicApiLevel38()) {
            if (isServiceExist(context, MMS_ACTION, MMS_PACKAGE)) {
                return MMS_URI
            }
            if (isServiceExist(context, HONOR_ACTION, HONOR_PACKAGE)) {
                return HONOR_URI
            }
        } else {
            if (isServiceExist(context, HONOR_ACTION, HONOR_PACKAGE)) {
                return HONOR_URI
            }
            if (isServiceExist(context, MMS_ACTION, MMS_PACKAGE)) {
                return MMS_URI
            }
        }
        return ""
    }

    /**
     * Falls back to the standard android.os.SystemProperties class when the extended class cannot
     * be loaded.
     */
    fun getPropertyClassName(): String {
        return try {
            Class.forName(AOSP_SYSTEM_PROPERTIES_EX_CLASS)
            AOSP_SYSTEM_PROPERTIES_EX_CLASS
        } catch (exception: ClassNotFoundException) {
            Log.e("HosUUID", "getPropertyName $exception")
            AOSP_SYSTEM_PROPERTIES_CLASS
        }
    }

    fun getSystemProperty(propertyName: String, defValue: String): String? {
        // defValue survives only when the call throws; if invokeStaticMethod logs a failure and
        // returns null, this method returns null instead.
        var value: String? = defValue
        try {
            val time = System.currentTimeMillis()
            value = invokeStaticMethod(
                getPropertyClassName(),
                AOSP_SYSTEM_PROPERTIES_GET_METHOD,
                arrayOf<Class<*>>(String::class.java, String::class.java),
                arrayOf<Any>(propertyName, defValue),
            ) as String?
            Log.d("HosUUID", "getSystemProperty propertyName:$propertyName, $value, time:${System.currentTimeMillis() - time}")
        } catch (exception: Throwable) {
            Log.e("HosUUID", "getSystemProperty propertyName:$propertyName")
        }
        return value
    }

    /**
     * Returns null, with a log entry and no exception, when either array is null, the two arrays
     * differ in length, the class or method is not found, or the invocation fails.
     */
    fun invokeStaticMethod(className: String, funName: String?, paramsType: Array<Class<*>>?, params: Array<Any>?): Any? {
        var result: Any? = null
        if (paramsType != null && params != null && paramsType.size == params.size) {
            var mClass: Class<*>? = null
            try {
                mClass = Class.forName(className)
            } catch (exception: ClassNotFoundException) {
                Log.e("HosUUID", "invokeStaticFun $exception")
            }
            if (mClass != null) {
                var method: Method? = null
                try {
                    // getDeclaredMethod finds only methods declared on this class itself, not
                    // inherited ones.
                    method = mClass.getDeclaredMethod(funName, *Arrays.copyOf(paramsType, paramsType.size))
                } catch (exception: NoSuchMethodException) {
                    Log.e("HosUUID", "invokeStaticFun $exception")
                }
                if (method != null) {
                    try {
                        // Method.invoke ignores the receiver for static methods, so passing the
                        // Class object works for static targets.
                        result = method.invoke(mClass, *Arrays.copyOf(params, params.size))
                    } catch (exception: IllegalAccessException) {
                        Log.e("HosUUID", "invokeStaticFun $exception")
                    } catch (exception: IllegalArgumentException) {
                        Log.e("HosUUID", "invokeStaticFun $exception")
                    } catch (exception: InvocationTargetException) {
                        Log.e("HosUUID", "invokeStaticFun $exception")
                    }
                }
            }
        }
        return result
    }


    private fun isMagicApiLevel38(): Boolean {
        var isApiLevel = false
        try {
            val value = HosUuidUtils.getSystemProperty(AOSP_SYSTEM_API_LEVEL_KEY, "0") ?: "0"
            // A missing property reads as "0" and gives false. A non-numeric value throws
            // NumberFormatException, which is caught below and also gives false. For example "40"
            // gives true and "37" gives false.
            val apiLevel = Integer.parseInt(value)
            Log.i("HosUUID", "isApiLevel38 = $apiLevel")
            isApiLevel = apiLevel >= AOSP_SYSTEM_API_LEVEL_38
        } catch (e: RuntimeException) {
            Log.e("HosUUID", "isApiLevel38 $e")
        } catch (e: Exception) {
            Log.e("HosUUID", "isApiLevel38 $e")
        }
        return isApiLevel
    }

    /**
     * A service counts as existing when the package manager resolves an explicit intent for action
     * in packageName.
     */
    fun isServiceExist(context: Context?, action: String, packageName: String): Boolean {
        if (context == null) {
            Log.e("HosUUID", "context is null")
            return false
        }
        val intent = Intent(action)
        intent.setPackage(packageName)
        val resolveInfo = context.packageManager.resolveService(intent, 0)
        if (resolveInfo == null) {
            Log.i("HosUUID", "service is not exist")
            return false
        }
        return true
    }

    /**
     * 判断当前的应用是否支持透传deviceUuid
     */
    fun isSupportDeviceUuid(context: Context?): Boolean {
        if (context == null) return false
        // Depends on getServicePackageName, so the same preference order decides whose meta-data
        // is read.
        val packageName = getServicePackageName(context)
        if (packageName.isBlank()) {
            Log.e("isSupportDeviceUuid", "packageName isBlank")
            return false
        }
        var meta = false
        try {
            // GET_META_DATA is needed for applicationInfo.metaData to be filled. An uninstalled
            // package throws NameNotFoundException, which is caught below and gives false.
            val appInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
                ?.applicationInfo
            val metaData = appInfo?.metaData
            // getBoolean returns false when the key is absent.
            meta = metaData?.getBoolean("support_device_uuid") ?: false
            Log.d("isSupportDeviceUuid", "meta_data: support_device_uuid= $meta")
        } catch (exception: Exception) {
            Log.e("isSupportDeviceUuid", "Not find app: ${exception.message}")
        }
        return meta
    }
}
