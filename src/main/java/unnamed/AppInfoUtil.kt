/*
 * Reads package details through PackageManager: labels, icons, version codes, a meta-data integer,
 * and installed, system and enabled checks, plus the app's notification switch. The functions
 * share no state and do not call each other, apart from getXmlIdSafely delegating to getMetaXmlId
 * and isAppInstalled calling logSensInfo. A null Context returns "", null, 0 or false at once.
 * Lookup failures are caught and give the same fallback instead of being thrown.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SensInfo
import com.hihonor.servicecore.utils.SensInfoLogUtils

object AppInfoUtil {

    /**
     * Returns "" for a null context or an unknown component; the NameNotFoundException is logged,
     * not rethrown.
     */
    fun getActivityLabel(context: Context?, pkgName: String, className: String): String {
        if (context == null) {
            return ""
        }

        val cName = ComponentName(pkgName, className)
        var info: ActivityInfo? = null

        try {
            info = context.packageManager.getActivityInfo(cName, PackageManager.GET_INSTRUMENTATION)
        } catch (ex: PackageManager.NameNotFoundException) {
            Logger.e("AppInfoUtil", "get activity name error, Name Not Found !")
        }

        if (info == null) {
            return ""
        }
        return info.loadLabel(context.packageManager).toString()
    }

    /**
     * Unlike most lookups here, this catches any Exception, so an unknown package or any other
     * failure is logged and yields null.
     */
    fun getAppIcon(context: Context?, pkgName: String): Drawable? {
        if (context == null) {
            return null
        }

        var icon: Drawable? = null
        try {
            icon = context.packageManager.getApplicationIcon(pkgName)
        } catch (e: Exception) {
            Logger.e("AppInfoUtil", "app failed: %s", e.message)
        }
        return icon
    }

    /**
     * Looks up the activity and loads its icon with the same PackageManager; any exception,
     * including an unknown component, is logged and yields null.
     */
    fun getActivityIcon(context: Context?, pkgName: String, activityName: String): Drawable? {
        if (context == null) {
            return null
        }
        var icon: Drawable? = null
        try {
            val cn = ComponentName(pkgName, activityName)
            val pm: PackageManager = context.packageManager
            // API 33 and later use the ComponentInfoFlags overload, since the int-flags form is
            // deprecated there; both branches ask for GET_META_DATA.
            val info: ActivityInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getActivityInfo(
                    cn, PackageManager.ComponentInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                pm.getActivityInfo(cn, PackageManager.GET_META_DATA)
            }
            icon = info!!.loadIcon(pm)
        } catch (e: Exception) {
            Logger.e("AppInfoUtil", "app failed: %s", e.message)
        }
        return icon
    }

    /**
     * Returns "" for a null context or an unknown package, otherwise the label PackageManager
     * resolves from the ApplicationInfo.
     */
    fun getAppLabel(context: Context?, pkgName: String): String {
        if (context == null) {
            return ""
        }

        var info: ApplicationInfo? = null
        try {
            info = context.packageManager.getApplicationInfo(
                pkgName,
                PackageManager.GET_META_DATA
            )
        } catch (ex: PackageManager.NameNotFoundException) {
            Logger.e("AppInfoUtil", "get app name error, Name Not Found !")
        }
        if (info == null) {
            return ""
        }
        return context.packageManager.getApplicationLabel(info).toString()
    }

    /**
     * Returns the installed version code as a decimal string, or "" for a null context or a
     * package that isn't installed.
     */
    fun getVersionCode(context: Context?, pkgName: String): String {
        if (context == null) {
            return ""
        }

        val pm = context.packageManager
        val packageInfo: PackageInfo
        try {
            packageInfo = pm.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
        // On API 28+ longVersionCode also carries versionCodeMajor in its high 32 bits; older
        // releases only have the int versionCode. E.g. versionCode 120 with no major gives "120"
        // on both paths.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            packageInfo.versionCode.toString()
        }
    }

    /**
     * Returns the int stored under key in the package's application meta-data; 0 stands for null
     * input, an unknown package, no meta-data or an absent key.
     */
    fun getXmlIdSafely(context: Context?, packageName: String?, key: String): Int {
        return if (context == null || packageName == null) {
            Logger.i("AppInfoUtil", "context or packageName is null")
            0
        } else {
            getMetaXmlId(context, packageName, key)
        }
    }

    private fun getMetaXmlId(context: Context, packageName: String, key: String): Int {
        try {
            // metaData is null when the manifest declares none, and the run block then returns 0
            // from the whole function.
            val bundle =
                context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    .metaData
                    ?: run {
                        Logger.i("AppInfoUtil", "meta data is null: $packageName")
                        return 0
                    }

            // Bundle.getInt gives 0 when the key is absent or holds a non-int value.
            val xmlId = bundle.getInt(key)
            Logger.i("AppInfoUtil", "getXmlId xmlId is: $xmlId")
            return xmlId
        } catch (ex: PackageManager.NameNotFoundException) {
            Logger.e("AppInfoUtil", "getXmlId xml package not found")
            return 0
        }
    }

    /**
     * 是否存在指定的应用包名的App
     *
     * @param context    app调用者上下文
     * @param pkgName    App包名，不能为空
     * @param version    APP的versionCode
     * @return true为存在
     */
    fun isAppInstalled(context: Context?, pkgName: String, version: String?): Boolean {
        // A null context or blank package name gives false before any logging or lookup.
        if (context == null) {
            return false
        }

        if (pkgName.isBlank()) {
            return false
        }

        var flag = false
        var ver = 0L
        // toLongOrNull returns null for non-numeric text, so ver stays 0 and any installed version
        // passes the check below.
        try {
            version?.toLongOrNull()?.let {
                ver = it
            }
        } catch (e: IllegalArgumentException) {
            ver = 0L
        }

        // Logged on every call that passes the argument checks, whether or not the package exists.
        logSensInfo()
        var info: PackageInfo? = null
        try {
            info = context.packageManager.getPackageInfo(pkgName, 0)
        } catch (ex: PackageManager.NameNotFoundException) {
        }

        if (info == null) {
            return false
        }

        // A null or blank version lets presence alone decide. Otherwise the installed code must be
        // at least ver: for "120", installed 118 gives false and 125 gives true; "abc" becomes 0,
        // so any install gives true.
        if (version == null || version.isBlank()) {
            flag = true
        } else {
            val installed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                info.versionCode.toLong()
            }
            if (installed >= ver) {
                flag = true
            }
        }
        return flag
    }

    /**
     * True only when the package is found and FLAG_SYSTEM is set in its application flags; lookup
     * errors of any kind are logged and give false.
     */
    fun isSystemApp(context: Context?, pkgName: String): Boolean {
        if (context == null) {
            return false
        }

        var pi: PackageInfo? = null
        try {
            pi = context.packageManager.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS)
        } catch (ex: PackageManager.NameNotFoundException) {
            Logger.e("AppInfoUtil", "isSystem app error: NameNotFoundException")
        } catch (e: Exception) {
            Logger.e("AppInfoUtil", "isSystem app error: $e")
        }

        if (pi == null) {
            return false
        }

        return (pi.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0
    }

    /**
     * Writes a fixed app-list-read record through SensInfoLogUtils, tagged with the current
     * SensInfo fields.
     */
    fun logSensInfo() {
        // Sens log info
        val sensInfo = SensInfo.getSensInfo()
        // domain is a string; null or non-numeric values are passed as 0.
        SensInfoLogUtils.printSensLog(
            sensInfo.domain?.toIntOrNull() ?: 0,
            sensInfo.tag,
            sensInfo.modulename,
            sensInfo.keyword,
            sensInfo.procname,
            "isAppExist",
            "读取应用软件列表"
        )
    }

    /**
     * 应用是否启用
     *
     * @param pkgName app包名
     * @return true为启用
     */
    fun isAppEnabled(context: Context?, pkgName: String): Boolean {
        // False for a null context or an unknown package; otherwise the enabled field of the app's
        // ApplicationInfo.
        if (context == null) {
            return false
        }

        var pi: PackageInfo? = null
        try {
            pi = context.packageManager.getPackageInfo(pkgName, 0)
        } catch (ex: PackageManager.NameNotFoundException) {
        }
        return pi?.applicationInfo?.enabled ?: false
    }

    /**
     * 检查Notification是否可用
     *
     * @return true为可用
     */
    fun isNotificationEnabled(context: Context?): Boolean {
        // Reads the app-level notification switch through NotificationManagerCompat.
        if (context == null) {
            return false
        }

        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
