package unnamed

import android.content.Context

/**
 * The feed entry's remote settings (the "honorboard_infostream_*" presets): the hover threshold
 * (distance percent) and the entry style, kept in the app's preferences for the entry to read.
 */
object FeedEntryConfig {
    private const val SP_NAME = "feed_entry_config"
    private const val KEY_HOVER_THRESHOLD = "hover_threshold"
    private const val KEY_ENTRY_STYLE = "entry_style"

    fun setHoverThreshold(threshold: String?, context: Context) = put(context, KEY_HOVER_THRESHOLD, threshold)

    fun setEntryStyle(style: String?, context: Context) = put(context, KEY_ENTRY_STYLE, style)

    fun getHoverThreshold(context: Context): String? = sp(context).getString(KEY_HOVER_THRESHOLD, null)

    fun getEntryStyle(context: Context): String? = sp(context).getString(KEY_ENTRY_STYLE, null)

    private fun sp(context: Context) = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    private fun put(context: Context, key: String, value: String?) {
        sp(context).edit().putString(key, value).apply()
    }
}
