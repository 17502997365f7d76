/*
 * Adapts a provider instance to a four-argument function type by forwarding every invocation to
 * its call method.
 */
package unnamed

import android.os.Bundle

class CallbackAdapter(
    private val provider: FastAppContentProvider2,
) : (String, String, String?, Bundle?) -> Bundle {
    override fun invoke(callingPackage: String, method: String, arg: String?, extras: Bundle?): Bundle {
        return provider.call(callingPackage, method, arg, extras)
    }
}
