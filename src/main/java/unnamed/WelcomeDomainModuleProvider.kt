package unnamed

import com.hihonor.intelligent.contract.welcome.IWelcomePage
import com.hihonor.intelligent.feature.welcome.presentation.ui.WelcomePage

val module: ModuleInfo = ModuleInfo("WelcomeDomainModule") {
    // One WelcomePage instance is shared by every IWelcomePage lookup.
    bind<IWelcomePage>() with singleton {
        WelcomePage()
    }
}
