package unnamed

import android.content.Context
import android.provider.Settings

/**
 * The system's UI modes that the ad views adapt to.
 */
object UiModeUtil {

    /**
     * True when the system runs its simple (elderly) mode: the newer setting or the older one is 1.
     */
    @JvmStatic
    fun isElderlyMode(context: Context): Boolean {
        val resolver = context.contentResolver
        return Settings.System.getInt(resolver, "new_simple_mode", 0) == 1 ||
            Settings.System.getInt(resolver, "simple_mode", 0) == 1
    }
}
