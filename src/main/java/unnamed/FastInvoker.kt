package unnamed

import android.os.Bundle

/**
 * Builds the call handler of the common quick-app content provider: the invoker of the package's
 * CommonFastAppContentProvider (the caller's whitelist and signature, then its method).
 */
class FastInvoker {
    fun create(): (String, String?, String?, Bundle?) -> Bundle? {
        val invoker = CommonFastAppContentProvider().getInvoker()
        return { callingPackage, method, arg, extras -> invoker(callingPackage, method.orEmpty(), arg, extras) }
    }
}
