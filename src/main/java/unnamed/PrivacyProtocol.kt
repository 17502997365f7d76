/*
 * Provides a named Kodein DI module, exposed as a static Java field.
 */
package unnamed

import org.kodein.di.DI

object PrivacyProtocol {
    @JvmField
    val protocolModule = DI.Module("PrivacyProtocolDataModule") {
        // declares no bindings
    }
}
