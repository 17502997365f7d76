/*
 * Defines a Kodein DI module whose one binding resolves IProtocolPage to ProtocolPage.
 */
package unnamed

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider

import com.hihonor.intelligent.contract.protocol.IProtocolPage
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ProtocolPage

private val PrivacyProtocolModuleConfig: DI.Builder.() -> Unit = {
    bind<IProtocolPage>() with provider {
        ProtocolPage()
    }
}

object PrivacyProtocolModule2 {
    val module = DI.Module(
        "PrivacyProtocolDomainModule",
        init = PrivacyProtocolModuleConfig
    )
}
