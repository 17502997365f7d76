package unnamed

import android.os.Bundle

/** Builds the call handler of the quick-app content provider: FastAppContentProvider2's dispatch. */
class FastAppCallHandlerFactory {
    fun create(): (String, String?, String?, Bundle?) -> Bundle? = { callingPackage, method, arg, extras ->
        FastAppContentProvider2().call(callingPackage, method.orEmpty(), arg, extras)
    }
}
