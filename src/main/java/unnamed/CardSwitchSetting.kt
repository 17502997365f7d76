package unnamed

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.hihonor.assistant.cardstack.utils.CardLogger

/**
 * The assistant's master switch (Settings.Global "intelliability_enabled", 1 = on) as the card
 * stack reads it: watched from construction, so a change in the settings shows at once.
 */
class CardSwitchSetting(context: Context) : ContentObserver(Handler(Looper.getMainLooper())) {
    private val resolver = context.applicationContext.contentResolver

    @Volatile
    private var enabled: Boolean = readEnabled()

    init {
        try {
            resolver.registerContentObserver(Settings.Global.getUriFor(KEY), false, this)
        } catch (e: SecurityException) {
            CardLogger.error(TAG, "register switch observer failed: ${e.message}")
        }
    }

    override fun onChange(selfChange: Boolean) {
        enabled = readEnabled()
    }

    /** True while the assistant's switch is off: no cards are shown or requested. */
    fun isSwitchClosed(): Boolean = !enabled

    private fun readEnabled(): Boolean = try {
        Settings.Global.getInt(resolver, KEY, 0) == 1
    } catch (e: SecurityException) {
        false
    }

    private companion object {
        const val TAG = "CardSwitchSetting"
        const val KEY = "intelliability_enabled"
    }
}
