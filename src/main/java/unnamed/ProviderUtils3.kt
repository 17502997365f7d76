/*
 * Calls a named method on the content provider at a URI string and returns its Bundle. It returns
 * null when the context or client is missing, the call gives nothing, or the call throws.
 */
package unnamed

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.hihonor.servicecore.utils.Logger

object ProviderUtils {

    fun callProvider(context: Context?, uri: String, method: String, arg: String?, bundle: Bundle?): Bundle? {
        // The unstable client is closed in finally on every path, including after an exception.
        val client: ContentProviderClient? =
            context?.contentResolver?.acquireUnstableContentProviderClient(Uri.parse(uri))
        try {
            val back = client?.call(method, arg, bundle)
            Logger.d("ProviderUtils", "requestProvider back bundle=${back}")
            return back
        } catch (e: Exception) {
            Logger.e("ProviderUtils", "requestProvider error : $e")
        } finally {
            client?.close()
        }
        Logger.w("ProviderUtils", "requestProvider back null")
        return null
    }



}
