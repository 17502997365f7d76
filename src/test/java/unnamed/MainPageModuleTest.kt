/*
 * Checks what the start binds for the main page module and how HiBoardState signals a jump. The
 * first test reads the service lifecycle owner from DependencyRegistry2 and compares it with the
 * DI graph. The second test observes jumpFromSource while openCard runs.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.feature.mainpage.presentation.page.ServicePageBase
import com.hihonor.intelligent.widget.page.PageBase
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment

/**
 * The start creates the "MainPage" module from the module list: the service page is the
 * "service_lifecycle" owner that the card floor's managers observe with, and the card manager
 * that reads it resolves.
 */
@RunWith(StartExample.Runner::class)
class MainPageModuleTest {
    @Test
    fun theStartBindsTheServicePageAsTheServiceLifecycle() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val owner = DependencyRegistry2.serviceLifecycleOwner
        assertTrue(owner is ServicePageBase)
        // The same page object is bound in DI under the tag "service", so the lifecycle owner and
        // the service page are one instance.
        assertSame(owner, di.direct.instance<PageBase>(tag = "service"))
        assertNotNull(di.direct.instance<IPermanentManager>())
    }

    @Test
    fun aJumpThroughOpenCardIsHeardWithItsOwnCardId() {
        var heard: String? = null
        // The observer reads jumpCardId when jumpFromSource changes, so openCard must have set the
        // card id by then.
        val observer = Observer<String> { heard = HiBoardState.jumpCardId }
        HiBoardState.jumpFromSource.observeForever(observer)
        try {
            HiBoardState.openCard("jump_card_set", "card-7")
        } finally {
            HiBoardState.jumpFromSource.removeObserver(observer)
            // Puts HiBoardState back to a plain slide-in with an empty card id, because this state
            // carries over to later tests.
            HiBoardState.openCard("user_slide_in_event", "")
        }
        assertEquals("card-7", heard)
    }
}
