package unnamed

import org.kodein.di.DI

import com.hihonor.intelligent.contract.protocol.IProtocolPage
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ProtocolPage

private val PrivacyProtocolModuleConfig: DI.Builder.() -> Unit = {
    bind<IProtocolPage>() with provider {
        ProtocolPage()
    }
}

val module = DI.Module(
    "PrivacyProtocolDomainModule",
    init = PrivacyProtocolModuleConfig
)
