/*
 * Calls a named method on a content provider through an unstable client and returns its Bundle.
 * The result is null when the context is null, no client is acquired, the call returns nothing, or
 * any exception is thrown.
 */
package unnamed

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log

object ProviderUtils {

    /**
     * 访问contentprovider
     */
    fun callProvider(context: Context?, uri: Uri, method: String, arg: String?, extras: Bundle?): Bundle? {
        var unstableContentProviderClient: ContentProviderClient? = null
        var ret: Bundle?  = null
        try {
            unstableContentProviderClient =
                context?.contentResolver?.acquireUnstableContentProviderClient(uri)
            ret = unstableContentProviderClient?.call(method, arg, extras)
        } catch (e: Exception) {
            Log.i("ProviderUtils", "requestProvider exception: $e")
        } finally {
            // Runs on success and failure, so an acquired client is always closed; nothing happens
            // when acquisition gave null.
            unstableContentProviderClient?.close()
        }
        return ret
    }

    /** The same call, with the provider's URI as a string. */
    fun callProvider(context: Context?, uri: String, method: String, arg: String?, extras: Bundle?): Bundle? =
        callProvider(context, Uri.parse(uri), method, arg, extras)

}
