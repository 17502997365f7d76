/*
 * Calls a named method on a content provider by URI through an unstable client and returns its
 * Bundle.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log

object ProviderUtils2 {

    fun callProvider(
        context: Context?,
        uri: String,
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        // An unstable client keeps this process alive if the provider process dies. A null context
        // or an unresolvable URI makes client null, and then the call yields null.
        val client = context?.contentResolver?.acquireUnstableContentProviderClient(Uri.parse(uri))
        try {
            val bundle = client?.call(method, arg, extras)
            Log.d("ProviderUtils", "requestProvider back bundle=$bundle")
            return bundle
        } catch (e: Exception) {
            Log.e("ProviderUtils", "requestProvider error : " + e)
        } finally {
            // The client is closed on both the success and the exception path.
            client?.close()
        }
        // Reached only after an exception, because every other path returns from inside try.
        Log.w("ProviderUtils", "requestProvider back null")
        return null
    }
}
