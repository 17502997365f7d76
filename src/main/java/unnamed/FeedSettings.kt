package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

/**
 * The news feed's settings: the switch, the display mode chosen on the mode page (1 classic, which
 * nests the news under the cards; 2 card; 3 float) and the feed's layout version.
 */
class FeedSettings {
    fun isEnabled(): Boolean = enabled

    companion object {
        private const val SP_NAME = "feed_settings"
        private const val KEY_SWITCH = "feed_switch"
        private const val KEY_MODE = "feed_mode"
        private const val KEY_VERSION = "feed_version"
        const val MODE_CLASSIC = 1
        const val MODE_CARD = 2
        const val MODE_FLOAT = 3
        const val VERSION_DEFAULT = 0
        const val VERSION_ONE = 1
        const val VERSION_TWO = 2
        private const val NEWS_RATIO = 0.3f

        @Volatile
        private var enabled = true

        private fun sp(context: Context?): SharedPreferences? =
            context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        @JvmStatic
        fun getMode(context: Context?): Int = sp(context)?.getInt(KEY_MODE, MODE_CARD) ?: MODE_CARD

        /** Saves [mode]; with [notify] the switch is turned on, as choosing a mode opens the feed. */
        @JvmStatic
        fun setMode(mode: Int, notify: Boolean, context: Context?) {
            val editor = sp(context)?.edit() ?: return
            editor.putInt(KEY_MODE, mode)
            if (notify) editor.putBoolean(KEY_SWITCH, true)
            editor.apply()
            if (notify) enabled = true
        }

        private fun version(context: Context?): Int =
            sp(context)?.getInt(KEY_VERSION, VERSION_ONE) ?: VERSION_ONE

        @JvmStatic
        fun isSupportedDevice(context: Context?): Boolean = context != null

        @JvmStatic
        fun isSupportedOn(context: Context?): Boolean = isSupportedDevice(context)

        @JvmStatic
        fun isFeedSupported(context: Context?): Boolean = isSupportedDevice(context)

        @JvmStatic
        fun isFeatureAvailable(context: Context?): Boolean = isSupportedDevice(context)

        @JvmStatic
        fun isSwitchOn(context: Context?): Boolean {
            enabled = sp(context)?.getBoolean(KEY_SWITCH, true) ?: enabled
            return enabled
        }

        @JvmStatic
        fun isEnabled(context: Context?): Boolean = isSupportedDevice(context) && isSwitchOn(context)

        @JvmStatic
        fun isFeedEnabled(context: Context?): Boolean = isEnabled(context)

        @JvmStatic
        fun isFeatureEnabled(context: Context?): Boolean = isEnabled(context)

        @JvmStatic
        fun isOpen(context: Context?): Boolean = isEnabled(context)

        @JvmStatic
        fun isFeedVisible(context: Context?): Boolean = isEnabled(context)

        @JvmStatic
        fun isFeedSuspended(context: Context?): Boolean = !isEnabled(context)

        @JvmStatic
        fun isClassicNewsMode(context: Context?): Boolean = getMode(context) == MODE_CLASSIC

        @JvmStatic
        fun isClassicStyle(context: Context?): Boolean = isClassicNewsMode(context)

        @JvmStatic
        fun isClassicScrollEnabled(context: Context?): Boolean = isEnabled(context) && isClassicNewsMode(context)

        @JvmStatic
        fun isNestedMode(context: Context?): Boolean = isClassicNewsMode(context)

        @JvmStatic
        fun isCardMode(context: Context?): Boolean = getMode(context) == MODE_CARD

        @JvmStatic
        fun isCardStyleInfoFlow(context: Context?): Boolean = isCardMode(context)

        @JvmStatic
        fun isInfoCardMode(context: Context?): Boolean = isCardMode(context)

        @JvmStatic
        fun isCardForPermanent(context: Context?): Boolean = isCardMode(context)

        @JvmStatic
        fun isCardScrollEnabled(context: Context?): Boolean = isEnabled(context) && isCardMode(context)

        @JvmStatic
        fun isFloatNewsMode(context: Context?): Boolean = getMode(context) == MODE_FLOAT

        @JvmStatic
        fun isFloatMode(context: Context?): Boolean = isFloatNewsMode(context)

        @JvmStatic
        fun isFloatingMode(context: Context?): Boolean = isFloatNewsMode(context)

        /** The spring-back style is the float mode's: the news page springs back when let go early. */
        @JvmStatic
        fun isSpringBackStyle(context: Context?): Boolean = isFloatNewsMode(context)

        @JvmStatic
        fun isNewsPageStyle(context: Context?): Boolean = !isCardMode(context)

        @JvmStatic
        fun isShowSpecialTopicCard(context: Context?): Boolean = isEnabled(context) && isCardMode(context)

        @JvmStatic
        fun isDefaultVersion(context: Context?): Boolean = version(context) == VERSION_DEFAULT

        @JvmStatic
        fun isVersionOne(context: Context?): Boolean = version(context) == VERSION_ONE

        @JvmStatic
        fun isVersionTwo(context: Context?): Boolean = version(context) == VERSION_TWO

        /** Share of the scroll range past which a released news page opens. */
        @JvmStatic
        fun getNewsRatio(context: Context?): Float = NEWS_RATIO

        /** The feed's form for reports: the display mode. */
        @JvmStatic
        fun getFlowForm(context: Context?): Int = getMode(context)

        @JvmStatic
        fun isPullRefreshEnabled(): Boolean = enabled

        @JvmStatic
        fun isFullScreenEnabled(): Boolean = enabled

        @JvmStatic
        fun isEntranceDaemonProcessEnabled(): Boolean = enabled

        /** The display mode as the feed main page reads it (FeedMainManager). */
        @JvmStatic
        fun getFeedConfig(): FeedConfig? = FeedConfig(getMode(serviceCoreGlobalContext))
    }

    /**
     * The feed main page's form in a display mode: the card mode shows the channel tabs (the sub
     * bar) from the start, the float mode floats the feed over the home screen, and the classic
     * mode nests it in the home screen.
     */
    class FeedConfig(val mode: Int) {
        fun isShowSubBar(): Boolean = mode == MODE_CARD

        fun isFloating(): Boolean = mode == MODE_FLOAT

        fun isHomeScreen(): Boolean = mode == MODE_CLASSIC

        /** How far the channel tabs show in this mode: whole in the card mode, hidden else. */
        fun getSubTabProcess(): Float = if (isShowSubBar()) 1f else 0f
    }
}
