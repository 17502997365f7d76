package unnamed

import com.hihonor.intelligent.contract.protocol.IProtocolPage
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ProtocolPage

private val PrivacyProtocolModuleConfig: (@DiModuleDsl ModuleBuilder).() -> Unit = {
    bind<IProtocolPage>() with provider {
        ProtocolPage()
    }
}

val module = ModuleInfo(
    "PrivacyProtocolDomainModule",
    init = PrivacyProtocolModuleConfig
)
