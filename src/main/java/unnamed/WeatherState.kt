package unnamed

import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/**
 * What the weather error broadcast's rate limit reads: when it last broadcast (0 before the first)
 * and the version code of the weather app that receives it (-1 when it is not installed).
 */
class WeatherState {
    var lastBroadcastTime: Long = 0L

    val weatherAppVersion: Long by lazy {
        try {
            PackageInfoCompat.getLongVersionCode(
                globalContext.packageManager.getPackageInfo("com.hihonor.android.totemweather", 0)
            )
        } catch (e: PackageManager.NameNotFoundException) {
            -1L
        }
    }
}
