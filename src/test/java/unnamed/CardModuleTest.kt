package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.card.dialog.ICardGuideDialogManager
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogManager
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverManager
import com.hihonor.intelligent.feature.card.presentation.guide.manager.CardsGuideDialogManager
import com.hihonor.intelligent.feature.card.presentation.manager.PermanentObserverManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.type.generic
import org.robolectric.RuntimeEnvironment

/**
 * The start loads CardModule from the module list: its DI graph (PresentationModules through
 * CardModuleConfigurer) binds the card floor's managers. The guide dialog and the observer manager
 * are served once each; the permanent and recommend dialog managers are built on first use over
 * the service page's lifecycle owner, which the main page's module binds, so only their bindings
 * are checked here.
 */
@RunWith(StartExample.Runner::class)
class CardModuleTest {
    @Test
    fun theStartBindsTheCardFloorsManagers() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val observerManager = di.direct.instance<IPermanentObserverManager>()
        assertTrue(observerManager is PermanentObserverManager)
        assertSame(observerManager, di.direct.instance<IPermanentObserverManager>())
        assertTrue(di.direct.instance<ICardGuideDialogManager>() is CardsGuideDialogManager)
        val bound = di.container.tree.bindings.keys.map { it.type }
        assertTrue(generic<IPermanentManager>() in bound)
        assertTrue(generic<IRecommendDialogManager>() in bound)
    }
}
