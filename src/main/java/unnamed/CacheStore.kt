package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * A small persistent string cache (the app's "cache_store" preferences): values kept across
 * restarts by key, such as a notification's JSON by its id or the last reported board state.
 */
object CacheStore {
    private const val NAME = "cache_store"

    private val preferences: SharedPreferences by lazy {
        AppContext.getGlobalContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    fun put(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun get(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String?) = put(key, value)

    fun getString(key: String): String? = get(key)
}
