/*
 * Answers whether to use the launcher's fixed RTL layout. The default locale must be
 * right-to-left, and the launcher's application meta-data must set support_hiboard_rtl. The
 * meta-data read happens once through a lazy, and any failure there becomes false.
 */
package unnamed

import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import com.hihonor.servicecore.utils.ImageUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import java.util.Locale

/*
 * 包含RTL及工具类方法
 */
object RtlLauncherUtils{

    // Reads the launcher's "support_hiboard_rtl" meta-data flag once
    private val launcherSupportFeature = lazy {
        // Calls SensInfoLogUtils.printSensLog before querying the package manager. A missing
        // context or missing meta-data gives false.
        try {
            SensInfoLogUtils.printSensLog(218110220, "servicecenter", "快服务", "servicecenter", "com.hihonor.servicecenter", "isLauncherSupportSpecificFeature", "读取应用软件列表")
            val info = AppContextHolder.globalContext?.packageManager?.getApplicationInfo("com.hihonor.android.launcher", PackageManager.GET_META_DATA)
            val isSupport = info?.metaData?.getBoolean("support_hiboard_rtl", false) ?: false
            AppLogger.info(
                "com.hihonor.servicecardcenter.utils.isLauncherSupportSpecificFeature: isSupport: $isSupport")
            return@lazy isSupport
        } catch (e: Throwable) {
            AppLogger.error("com.hihonor.servicecardcenter.utils.isLauncherSupportSpecificFeature Exception")
            return@lazy  false
        }
    }

    /**
     * Caches ImageUtils.getBlurFeatureEnabled(). Only NoSuchMethodError becomes false; other
     * exceptions escape from value.
     */
    private val blurSupported = lazy {
        try {
            return@lazy ImageUtils.getBlurFeatureEnabled().apply {
                AppLogger.info("isDeviceSupportBlur:$this")
            }
        }catch (e: NoSuchMethodError){
            AppLogger.error("rom not support blur feature api")
            return@lazy false
        }
    }

    /**
     * Any Throwable from the locale check or the flag read yields false.
     */
    fun isRtlAndFixedLauncher(): Boolean = try {
        if(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL && RtlLauncherUtils.isLauncherSupportSpecificFeature())true else false
    }catch (e: Throwable) {
        AppLogger.error("isRtlAndFixedLauncher error:$e")
        false
    }

    fun isLauncherSupportSpecificFeature(): Boolean =  launcherSupportFeature.value
}
