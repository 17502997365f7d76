/*
 * Helpers for the card: read the recommendation switch, start an app or a deep link through the
 * global context, fix the refresh interval, and map a card size to its space code. The two launch
 * methods catch any failure, log it and return false, so callers only ever get a Boolean. The
 * refresh interval is worked out once, on first read, and then stays the same.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

object AgCardConfigProvider {

    suspend fun getRecommendSwitchStats(): Int {
        val statsString: String? = SwitchManager.fetchSwitchValue("hiboard_recommendationSwitch")
        // The prefix check ignores case, so "ON" or "on_1" give 1, while null or any other text
        // gives 0.
        return if (statsString != null && statsString.startsWith("on", true)) 1 else 0
    }

    fun openApp(pkgName: String): Boolean = kotlin.runCatching {
        val intent = AppContext.globalContext.packageManager.getLaunchIntentForPackage(pkgName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.globalContext.startActivity(intent)
        Logger.i("AgCardHelperUtils", "openApp successful")
        true
    }.getOrElse { e ->
        Logger.e("AgCardHelperUtils", "openApp error $e")
        false
    }

    fun openDpPage(dpLink: String?, pkgName: String?): Boolean {
        // Both inputs must be non-blank; otherwise the method returns false before any intent is
        // built.
        if (dpLink.isNullOrBlank()) {
            Logger.i("AgCardHelperUtils", "openDpPage dpLink is $dpLink")
            return false
        }
        if (pkgName.isNullOrBlank()) {
            Logger.i("AgCardHelperUtils", "openDpPage pkgName is $pkgName")
            return false
        }
        return try {
            // The link is trimmed so that whitespace around it is not parsed into the Uri.
            val trimmedDpLink = dpLink.trim()
            val uri = Uri.parse(trimmedDpLink)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (!pkgName.isBlank()) {
                    setPackage(pkgName)
                }
                data = uri
            }
            AppContext.globalContext.startActivity(intent)
            Logger.i("AgCardHelperUtils", "openDpPage successful uri = $uri")
            true
        } catch (e: Throwable) {
            Logger.e("AgCardHelperUtils", "openDpPage error $e")
            false
        }
    }

    /**
     * This is computed only on the first read because of lazy.
     */
    val refreshInterval: Long by lazy {
        var interval = -1L
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                // The property is read in seconds and turned into milliseconds, so "30" gives
                // 30000. Text that is not a number, or is zero or below, falls through to -1.
                interval = (FrameworkUtils.getSystemProperty("agCard.appInfos.refreshTime", "")
                    ?.toLongOrNull()
                    ?.takeIf { it > 0 }
                    ?.times(1000L) ?: -1L)
            } catch (t: Throwable) {
                // 读取失败时使用默认值
            }
        }
        // Any negative value, including the skipped read, gets the default of 60000 ms.
        if (interval < 0L) {
            interval = (1 * 60 * 1000).toLong() // 默认是1分钟
        }
        interval
    }

    /**
     * Only "S" maps to the 2x2 area; any other value, including an empty one, maps to 2x4.
     */
    fun getSpaceCode(formatSize: String): String = when (formatSize) {
            "S" -> "NATIVE_HOT_APP_AREA_2x2"
            else -> "NATIVE_HOT_APP_AREA_2x4"
        }

    /** The key that the card's events report its business under: the space code of its size. */
    fun getBizKey(formatSize: String?): String = getSpaceCode(formatSize.orEmpty())
}
