/*
 * markFetched saves the current time in preferences named per position; isFetchLimited reports
 * whether the configured limit has not yet passed since that saved time.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class CemFetchLimiter private constructor(context: Context, position: String) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "cem_limit_fetch_$position", Context.MODE_PRIVATE
    )

    companion object {

        fun create(context: Context, position: String): CemFetchLimiter = CemFetchLimiter(context, position)
    }

    fun isFetchLimited(): Boolean {
        // The default -1 makes the elapsed time equal the current clock plus one, so a
        // never-fetched position is unlimited unless the limit exceeds that value.
        val lastFetchTimestamp = prefs.getLong("last_fetch_timestamp", -1)
        val currentTimestamp = System.currentTimeMillis()
        return currentTimestamp - lastFetchTimestamp < CemConfigLoader.getFetchTimeLimit()
    }

    fun markFetched() {
        prefs.edit().putLong("last_fetch_timestamp", System.currentTimeMillis()).apply()
    }
}
