/*
 * Declares a Kodein module that supplies IWelcomeManager.
 */
package unnamed

import com.hihonor.intelligent.contract.welcome.IWelcomeManager
import com.hihonor.intelligent.feature.welcome.presentation.WelcomeManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

object WelcomePresentationDiModule {
    val module =
            DI.Module("WelcomePresentationModule") {
                // singleton builds one WelcomeManager on first retrieval and reuses it for the
                // rest of that container's life.
                bind<IWelcomeManager>() with singleton {
                    WelcomeManager()
                }
            }
}
