package unnamed

import android.content.Context
import android.net.Uri

/** URL steps of the H5 container (WebViewWrapper before it loads a page). */
object UrlUtils {

    /** The address as the web view is to load it: trimmed, and given https:// when it names no scheme. */
    @JvmStatic
    fun processUrl(context: Context, url: String): String {
        val trimmed = url.trim()
        return if (Uri.parse(trimmed).scheme.isNullOrEmpty()) "https://$trimmed" else trimmed
    }
}
