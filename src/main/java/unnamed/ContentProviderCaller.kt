package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.hihonor.servicecore.utils.Logger

/** Calls a method of a content provider by its uri; a provider that is missing or fails answers null. */
object ContentProviderCaller {

    fun call(context: Context, uri: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        return try {
            context.contentResolver.call(Uri.parse(uri), method, arg, extras)
        } catch (e: Exception) {
            Logger.e("ContentProviderCaller", "call $method on $uri error=$e")
            null
        }
    }
}
