/*
 * Reads a boolean flag from the launcher package's application metadata, as a Function0 so it can
 * back a lazy value. A missing package manager, metadata bundle or key gives false. Any Throwable,
 * including PackageManager.NameNotFoundException when the launcher is not installed, is logged and
 * gives false.
 */
package unnamed

import android.content.pm.PackageManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

/**
 * 桌面是否支持 RTL
 */
object LauncherSupportCheck : Function0<Boolean> {
    override fun invoke(): Boolean {
        return try {
            val bundle = serviceCoreGlobalContext.packageManager?.getApplicationInfo(
                "com.hihonor.android.launcher",
                PackageManager.GET_META_DATA
            )?.metaData
            val isSupport = bundle?.getBoolean("support_hiboard_rtl", false) ?: false
            Logger.d("UiUtils", "com.hihonor.servicecardcenter.utils.isLauncherSupportSpecificFeature: isSupport: $isSupport")
            isSupport
        } catch (error: Throwable) {
            Logger.e("UiUtils", "com.hihonor.servicecardcenter.utils.isLauncherSupportSpecificFeature Exception")
            false
        }
    }
}
