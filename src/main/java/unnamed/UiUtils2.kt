/*
 * Answers device and display questions for the board UI: right-to-left layout with launcher
 * support, dark mode, live wallpaper, background blur and blur capability, plus a wallpaper cache
 * file name. Launcher support, blur support, high-end status and the live-wallpaper flag are lazy,
 * so each is computed once per process. The initial UI mode is read when the object initializes.
 * Later system changes therefore do not reach these values, while isDarkMode and hasWallpaperInfo
 * query the system on every call.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.ImageUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * UI Utils class.
 */
object UiUtils2 {
    /**
     * Writes a sensitive-access log, then reads the launcher's support_hiboard_rtl metadata flag.
     * Any failure, including a missing launcher package, yields false.
     */
    private val rtlFixedLauncher by lazy {
        var result = false
        try {
            SensInfoLogUtils.printSensLog(
                218110219,
                "HiBoard",
                "示例负一屏",
                "hiboard",
                "com.example.hiboard",
                "isRtlAndFixedLauncher",
                "读取应用软件列表",
                ""
            )
            val appInfo = application.packageManager?.getApplicationInfo(
                "com.hihonor.android.launcher",
                PackageManager.GET_META_DATA
            )
            result = appInfo?.metaData?.getBoolean("support_hiboard_rtl", false) ?: false
            Log.d(
                "UiUtils",
                "isLauncherSupportSpecificFeature: isSupport: $result"
            )
        } catch (e: Throwable) {
            Log.e(
                "UiUtils",
                "isLauncherSupportSpecificFeature Exception"
            )
        }
        result
    }

    /**
     * Null means not yet computed. A failed computation leaves it null, so the next call tries
     * again.
     */
    var cachedRtlFlag: Boolean? = null

    /**
     * Whether the layout direction is RTL and the launcher declares support_hiboard_rtl.
     */
    fun isRtlAndFixedLauncher(refresh: Boolean = false): Boolean {
        // refresh re-reads the locale direction only, because the launcher half comes from the
        // lazy rtlFixedLauncher.
        if (refresh || cachedRtlFlag == null) {
            try {
                cachedRtlFlag = TextUtils.getLayoutDirectionFromLocale(
                    Locale.getDefault()
                ) == View.LAYOUT_DIRECTION_RTL && isRtlFixedLauncher()
            } catch (e: Throwable) {
                Log.e(
                    "UiUtils",
                    "isRtlAndFixedLauncher",
                    e
                )
                return false
            }
        }
        return cachedRtlFlag ?: false
    }

    /**
     * Falls back to UI_MODE_NIGHT_UNDEFINED when the setting is absent.
     */
    private val initialUiMode: Int = Settings.System.getInt(
        application.contentResolver,
        "global_current_uimode",
        Configuration.UI_MODE_NIGHT_UNDEFINED
    )

    var layoutOverride: Int = 0

    /**
     * The JvmName keeps this delegated property's getter from clashing with the public
     * getDynamicWallpaper(). The same AtomicBoolean is always returned, so holders can update the
     * flag after its one-time seeding.
     */
    @get:JvmName("dynamicWallpaperValue")
    private val dynamicWallpaper by lazy {
        hasWallpaperInfo().apply {
            Log.i("UiUtils", "isDynamicWallpaper = $this")
        }.let { AtomicBoolean(it) }
    }

    /**
     * The name joins the system wallpaper id, frostedGlass, themeShapeShadow, dark or light,
     * device type, large-screen flag and versionCode. For example, id 7 with the defaults, dark
     * mode, a normal screen and versionCode 100 gives wallpaper_cache_7_true_false_dark_, then the
     * device type, then _false_100. The perfection theme also counts as dark. The resolved id is
     * stored into wallpaperId when one is given, and displayNotchStatus is only logged.
     */
    @SuppressLint("NewApi")
    fun getWallpaperCacheFileName(
        wallpaperId: AtomicInteger? = null,
        frostedGlass: Boolean = true,
        themeShapeShadow: Boolean = false,
        displayNotchStatus: Boolean,
        versionCode: String
    ): String {
        val modeString = if (isDarkMode() || DeviceUtils.isPerfectionTheme) {
            "dark"
        } else {
            "light"
        }
        val resultWallpaperId = WallpaperManager.getInstance(globalContext)
            .getWallpaperId(WallpaperManager.FLAG_SYSTEM)
        wallpaperId?.set(resultWallpaperId)
        val isSupportLaunchNotification = DeviceConfig.isLargeScreen
        val deviceType = DeviceUtils.whatEquipment(globalContext)
        val cacheFileName = "wallpaper_cache_" + resultWallpaperId + "_" +
            frostedGlass + "_" + themeShapeShadow + "_" + modeString + "_" +
            deviceType + "_" + isSupportLaunchNotification + "_" + versionCode

        cacheFileName.apply {
            Log.i(
                "UiUtils", "getCacheFile cacheFile name= $this" +
                    "，" +
                    " displayNotchStatus= $displayNotchStatus"
            )
        }

        return cacheFileName
    }

    /**
     * wallpaperInfo is non-null only for a live wallpaper, so this reports whether one is set.
     */
    fun hasWallpaperInfo(): Boolean {
        val result = WallpaperManager.getInstance(application)
            .wallpaperInfo != null
        Log.i("UiUtils", "hasWallPaperInfo = $result")
        return result
    }

    /**
     * 是否处于黑夜模式。
     */
    fun isDarkMode(): Boolean {
        // Keeps only the night bits of uiMode. If application or any later step is null, the
        // comparison is false and the result is light mode.
        val result =
            application?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        Log.i("UiUtils", "isDarkMode: $result")
        return result
    }

    /**
     * Requires the surface flinger blur property, API 31 or later and magicVersion of at least 8;
     * all three must hold.
     */
    private val backgroundBlurSupported by lazy {
        FrameworkUtils.getSystemPropertyBoolean(
            "ro.surface_flinger.supports_background_blur",
            false
        ) &&
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) &&
            8 <= DeviceConfig.magicVersion
    }
    private val highEndMachine by lazy {
        try {
            ImageUtils.getBlurFeatureEnabled().apply {
                Log.d("UiUtils", "isHighEndMachine:$this")
            }
        } catch (e: NoSuchMethodError) {
            Log.e("UiUtils", "rom not support blur feature api")
            false
        }
    }

    fun getInitialUiMode(): Int {
        return initialUiMode
    }

    fun isBackgroundBlurSupported(): Boolean {
        return backgroundBlurSupported
    }

    fun getDynamicWallpaper(): AtomicBoolean {
        return dynamicWallpaper
    }

    fun isHighEndMachine(): Boolean {
        return highEndMachine
    }

    fun isRtlFixedLauncher(): Boolean {
        return rtlFixedLauncher
    }
}

/** The live-wallpaper flag of [UiUtils2], under the top-level name that the wallpaper receiver uses. */
val dynamicWallpaper: AtomicBoolean
    get() = UiUtils2.getDynamicWallpaper()
