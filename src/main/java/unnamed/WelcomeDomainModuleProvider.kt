/*
 * Declares a Kodein DI module that binds IWelcomePage to one lazily created, shared WelcomePage
 * instance per container.
 */
package unnamed

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

import com.hihonor.intelligent.contract.welcome.IWelcomePage
import com.hihonor.intelligent.feature.welcome.presentation.ui.WelcomePage

object WelcomeDomainModuleProvider {
    val module: DI.Module = DI.Module("WelcomeDomainModule") {
        bind<IWelcomePage>() with singleton {
            WelcomePage()
        }
    }
}
