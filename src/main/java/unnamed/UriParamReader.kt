/*
 * Reads one query parameter from a possibly null Uri, returning an empty string when it is absent,
 * null, or throws.
 */
package unnamed

import android.net.Uri
import com.hihonor.servicecore.utils.Logger

object UriParamReader {
    fun getQueryParam(uri: Uri?, key: String): String {
        val queryParameter = try {
            uri?.getQueryParameter(key)
        } catch (e: Exception) {
            Logger.e("getQueryParameter Exception key is $key")
            return ""
        }
        return queryParameter ?: ""
    }
}
