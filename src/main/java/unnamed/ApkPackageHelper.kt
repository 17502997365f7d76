/*
 * Reads the label, icon, meta-data and package name from APK files through
 * PackageManager.getPackageArchiveInfo. It also reaches a package-manager extension class and a
 * layout-params class, both looked up by name through reflection, to list scan-install paths,
 * scan-install an APK and set a display side mode. getPackageInfoByPath is the shared entry for
 * every per-file lookup, so its null result on failure comes back as a null label, icon or bundle,
 * or as the default icon bitmap. findInstalledPathByPackage joins the two halves by parsing each
 * reflected path until a package name matches. Most reflection failures are logged and returned as
 * null or false rather than thrown.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.hihonor.servicecore.recall.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * to manage the correlation of the package
 */
object ApkPackageHelper {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: ApkPackageHelper
        get() = this

    /**
     * get app label by filename of the apk
     */
    fun getAppLabel(context: Context, apkPath: String): CharSequence? {
        // Each step yields null on its own: a missing PackageManager, an archive that
        // getPackageInfoByPath can't parse, or a PackageInfo without applicationInfo.
        return context.packageManager?.let { pm ->
            getPackageInfoByPath(context, apkPath)?.let { pkgInfo ->
                pkgInfo.applicationInfo?.loadLabel(pm)
            }
        }
    }

    /**
     * new a reflect instance in recall
     */
    fun newReflectInstance(nowClass: Class<*>?, outInstance: Any?): Any? {
        var gotInstance: Any? = null
        if (nowClass == null) {
            RecallLog.error("getReflectConstructor is null")
            return null
        }
        // Only the first entry of declaredConstructors is made accessible and called, with
        // outInstance as its single argument.
        val constructor = nowClass.declaredConstructors
        constructor[0].isAccessible = true
        try {
            // Any failure here, such as a wrong argument count or type, is logged and leaves
            // gotInstance null.
            gotInstance = constructor[0].newInstance(outInstance)
        } catch (throwable: Throwable) {
            RecallLog.error("getReflectConstructor exception")
        }
        return gotInstance
    }

    fun invokeMethodReflectively(cls: Class<*>, nowObj: Any?, funName: String, paramsType: Array<Class<*>>, params: Array<Any?>): Any? {
        var tgtMethod: Method? = null
        try {
            // getMethod finds public methods only, inherited ones included, and needs the exact
            // parameter types. A missing method leaves tgtMethod null, so the safe call below
            // returns null without invoking anything.
            tgtMethod = cls.getMethod(funName, *paramsType)
        } catch (e: NoSuchMethodException) {
            RecallLog.error(e.message.toString())
        }
        try {
            // InvocationTargetException wraps an exception thrown by the invoked method itself.
            // All three cases are logged and end in null, so a null result can mean a failure or a
            // method that returned null or void.
            return tgtMethod?.invoke(nowObj, *params)
        } catch (e: IllegalAccessException) {
            RecallLog.error(e.message.toString())
        } catch (e: IllegalArgumentException) {
            RecallLog.error(e.message.toString())
        } catch (e: InvocationTargetException) {
            RecallLog.error(e.message.toString())
        }

        return null
    }

    /**
     * create an instance of the named class and invoke a method on it reflectively
     */
    fun invokeStaticReflectively(
        className: String, funName: String, outInstance: Any?,
        paramsType: Array<Class<*>>?, params: Array<Any?>?
    ): Any? {
        // Types and values are paired by index, so a missing array or a length mismatch returns
        // null before any class is loaded. For example, one type with two values stops here.
        if (paramsType == null || params == null || paramsType.size != params.size) {
            return null
        }

        var cls: Class<*>? = null
        try {
            cls = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            RecallLog.error(e.message.toString())
        }

        if (cls == null) {
            return null
        }
        // The method is not invoked statically but on a fresh instance built from outInstance. If
        // that construction fails, nothing is invoked.
        val clsObj = newReflectInstance(cls, outInstance)
        return if (clsObj == null) {
            null
        } else {
            invokeMethodReflectively(cls, clsObj, funName, paramsType, params)
        }
    }

    fun getScanInstallPaths(): List<String>? {
        try {
            // getScanInstallList is called with no arguments and the Class object as receiver. The
            // safe cast returns null for a non-List result, but the element type is erased and not
            // checked.
            Class.forName("com.hihonor.android.app.PackageManagerEx").also { cls ->
                cls.getMethod("getScanInstallList")?.let { method ->
                    return (method.invoke(cls)) as? List<String>
                }
            }
        } catch (e: ClassNotFoundException) {
            RecallLog.error("getScanInstallList," + e.message.orEmpty())
        } catch (e: Throwable) {
            RecallLog.error("getScanInstallList," + e.message.orEmpty())
        }
        return null
    }

    /**
     * set display side mode to the layout params
     */
    fun setDisplaySideMode(params: WindowManager.LayoutParams?, displaySideMode: Int) {
        try {
            // The timing covers the class lookup, instance creation and call. The result of
            // invokeStaticReflectively is ignored, so a failed reflective path still logs a time
            // and nothing else reports it.
            val startTime = System.currentTimeMillis()
            // params becomes the constructor argument of the nested class, and
            // setDisplaySideMode(int) is then called on that new instance. A null params is passed
            // through unchanged.
            invokeStaticReflectively(
                "com.hihonor.android.view.WindowManagerEx\$LayoutParamsEx", "setDisplaySideMode", params,
                arrayOf(Int::class.java), arrayOf(displaySideMode)
            )
            val endTime = System.currentTimeMillis()
            RecallLog.debug("setDisplaySideMode," + "time: " + (endTime - startTime))
        } catch (throwable: Throwable) {
            RecallLog.error("setDisplaySideMode error: ${throwable.message}")
        }
    }

    /**
     *  to scan install the apk
     *
     * @param apkPath The absolute path of apk
     * @return The apk can be scan install or not
     */
    fun scanInstallApk(apkPath: String): Boolean {
        try {
            val cls = Class.forName("com.hihonor.android.app.PackageManagerEx")
            val appRecall = cls.getMethod("scanInstallApk", String::class.java)
            // The cast to a non-null Boolean throws if the method returns null or another type.
            // The catches below turn that into false, the same as a missing class or method.
            val result = (appRecall?.invoke(cls, apkPath)) as Boolean
            RecallLog.info("path:$apkPath,recall result: $result")
            return result
        } catch (e: ClassNotFoundException) {
            RecallLog.error("scanInstallApk," + e.message.orEmpty())
        } catch (e: Throwable) {
            RecallLog.error("scanInstallApk," + e.message.orEmpty())
        }
        return false
    }

    /**
     * get app icon from filename of the apk
     */
    fun getAppIcon(context: Context, apkPath: String): Drawable? {
        return context.packageManager?.let { pm ->
            getPackageInfoByPath(context,apkPath)?.let { pkgInfo ->
                pkgInfo.applicationInfo?.loadIcon(pm)
            }
        }
    }

    /**
     * get Bitmap instance from filename of the apk
     */
    fun getAppIconBitmap(context: Context, filePath: String): Bitmap? {
        // The default drawable is loaded before the try so that every fallback can reuse it,
        // including an exception while drawing. If it resolves to null, those fallbacks return
        // null.
        val defaultIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.app_icon_service_core)

        return try {
            val icon = getAppIcon(context, filePath) ?: return defaultIcon?.toBitmap()
            // An adaptive icon is redrawn by stacking its background under its foreground in a
            // LayerDrawable at their intrinsic size, without the adaptive icon's own mask.
            if (icon is AdaptiveIconDrawable) {
                val drawables = arrayOf(icon.background, icon.foreground)
                if (drawables[0] == null || drawables[1] == null) {
                    return defaultIcon?.toBitmap()
                }
                val adaptiveIcon = LayerDrawable(drawables)
                // createBitmap throws for a width or height that is not positive, for example when
                // both layers report -1. The catch below then returns the default icon.
                val newBitmap =
                    Bitmap.createBitmap(adaptiveIcon.intrinsicWidth, adaptiveIcon.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(newBitmap)
                adaptiveIcon.setBounds(0, 0, canvas.width, canvas.height)
                adaptiveIcon.draw(canvas)
                newBitmap
            } else {
                icon.toBitmap()
            }
        } catch (e: Exception) {
            RecallLog.debug("drawableToBitmap fail: $e")
            defaultIcon?.toBitmap()
        }
    }

    /**
     * get app meta-data bundle from filename of the apk
     */
    fun getAppMetaData(context: Context, apkPath: String): Bundle? {
        return getPackageInfoByPath(context,apkPath)?.let { pkgInfo ->
            pkgInfo.applicationInfo?.metaData
        }
    }

    /**
     * get PackageInfo by path name
     */
    fun getPackageInfoByPath(context: Context, apkPath: String): PackageInfo? {
        return try {
            // An archive that can't be parsed makes getPackageArchiveInfo return null itself. The
            // catches turn thrown exceptions into null as well.
            context.packageManager?.getPackageArchiveInfo(apkPath, 0)
        } catch (e: ClassCastException) {
            RecallLog.error("getPackageInfoByPath,inner error")
            null
        } catch (e: Exception) {
            RecallLog.error("getPackageInfoByPath,with error: ${e.message}")
            null
        }
    }

    /**
     * find the location of the package
     */
    fun findInstalledPathByPackage(context: Context, pkgName: String): String? {
        // Paths are parsed as archives in list order and the first matching package name wins, so
        // the cost grows with the list. Blank entries are skipped without parsing.
        val paths = getScanInstallPaths()
        RecallLog.info("app paths: $paths")
        if (paths.isNullOrEmpty()) {
            return null
        }
        for (appPath in paths) {
            if (appPath.isBlank()) {
                continue
            }
            val pkgInfo = getPackageInfoByPath(context,appPath)
            val pkg = pkgInfo?.packageName
            // pkg is null for an archive that can't be parsed, and pkgName is non-null, so such
            // entries never match.
            if (pkgName == pkg) {
                return appPath
            }
        }
        return null
    }

    fun isPackageInstalled(context: Context, packageName:String?):Boolean{
        if(packageName.isNullOrEmpty()){
            return false
        }
        try {
            val packageManager = context.packageManager
            // NameNotFoundException for an unknown name is the only failure mapped to false. The
            // returned PackageInfo itself is not needed.
            packageManager.getPackageInfo(packageName,0)
            return true
        }catch (e:PackageManager.NameNotFoundException){
            return false
        }
    }
}
