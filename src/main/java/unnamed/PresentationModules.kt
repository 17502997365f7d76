/*
 * Declares two Kodein DI modules that bind card presentation contracts to concrete managers, each
 * as a singleton so a container hands out one shared instance created on first request. The
 * recommend module binds only the recommend dialog manager; the permanent module binds the
 * permanent manager, its observer manager and the card guide dialog manager. Callers fetch the
 * modules through the two getters and import them into a DI container.
 */
package unnamed

import com.hihonor.intelligent.contract.card.dialog.ICardGuideDialogManager
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogManager
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverManager
import com.hihonor.intelligent.feature.card.presentation.guide.manager.CardsGuideDialogManager
import com.hihonor.intelligent.feature.card.presentation.manager.PermanentManager
import com.hihonor.intelligent.feature.card.presentation.manager.PermanentObserverManager
import com.hihonor.intelligent.feature.card.presentation.manager.RecommendDialogManager
import org.kodein.di.bind
import org.kodein.di.singleton
import org.kodein.di.DI

object PresentationModules {

    private val RecommendPresentationModule = DI.Module(name = "RecommendDialogPresentationModule") {
        bind<IRecommendDialogManager>() with singleton {
            RecommendDialogManager()
        }
    }

    private val PermanentPresentationModule = DI.Module(name = "PermanentPresentationModule") {
        bind<IPermanentManager>() with singleton {
            PermanentManager()
        }
        bind<IPermanentObserverManager>() with singleton {
            PermanentObserverManager()
        }
        bind<ICardGuideDialogManager>() with singleton {
            CardsGuideDialogManager()
        }
    }

    /**
     * Returns the same module object on every call.
     */
    fun getRecommendModule() = RecommendPresentationModule

    fun getPermanentModule() = PermanentPresentationModule
}
