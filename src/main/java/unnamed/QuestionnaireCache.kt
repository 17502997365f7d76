package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The last questionnaire fetched for one position, as its detail JSON, kept so that a limited
 * fetch can answer from it. One preferences file per position, like CemFetchLimiter's.
 */
class QuestionnaireCache private constructor(context: Context, position: String) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "cem_questionnaire_cache_$position", Context.MODE_PRIVATE
    )

    companion object {
        fun get(context: Context, position: String): QuestionnaireCache = QuestionnaireCache(context, position)
    }

    /** A null or empty JSON clears the cache. */
    fun save(json: String?) {
        if (json.isNullOrEmpty()) {
            clear()
        } else {
            prefs.edit().putString("questionnaire_data", json).apply()
        }
    }

    fun getData(): String? = prefs.getString("questionnaire_data", null)

    fun hasData(): Boolean = !getData().isNullOrEmpty()

    fun clear() {
        prefs.edit().remove("questionnaire_data").apply()
    }
}
