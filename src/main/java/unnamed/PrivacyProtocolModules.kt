/*
 * Declares a Kodein DI module that maps each of the three privacy contracts to its manager
 * implementation.
 */
package unnamed

import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.feature.privacyprotocol.presentation.PrivacyControlManager
import com.hihonor.intelligent.feature.privacyprotocol.presentation.PrivacyJumpManager
import com.hihonor.intelligent.feature.privacyprotocol.presentation.PrivacySignWithoutLoginManager
import org.kodein.di.bind
import org.kodein.di.singleton
import org.kodein.di.DI

object PrivacyProtocolModules {
    val privacyProtocolModule = DI.Module("PrivacyProtocolPresentationModule") {
        // Singleton bindings build each manager lazily on first retrieval and then return that
        // same instance from the container the module is imported into.
        bind<IPrivacyProtocol>() with singleton {
            PrivacyControlManager()
        }

        bind<IPrivacyWithoutLogin>() with singleton {
            PrivacySignWithoutLoginManager()
        }
        bind<IPrivacyJump>() with singleton {
            PrivacyJumpManager()
        }
    }
}
