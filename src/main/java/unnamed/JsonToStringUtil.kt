package unnamed

import android.content.Context

/**
 * Reads a JSON file bundled in the app's assets as one string.
 */
object JsonToStringUtil {
    fun getJson(fileName: String, context: Context): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
