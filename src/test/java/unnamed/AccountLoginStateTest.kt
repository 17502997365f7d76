package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class AccountLoginStateTest {

    /** No account app answers: the login state is fetched once, signed out, and then answered from the cache. */
    @Test
    fun loginStateIsFetchedOnceThenAnsweredFromTheCache() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.globalContext = context
        serviceCoreGlobalContext = context
        ServiceGlobals.appContext = context
        AccountFacade.resetState()

        val answers = LinkedBlockingQueue<Boolean>()
        AccountFacade.registerLoginStateCallback { answers.put(it) }
        assertEquals(false, answers.poll(5, TimeUnit.SECONDS))
        assertFalse(AccountFacade.isLoggedIn())
        assertEquals(1, AccountFacade.getStatusCode())

        var cached: Boolean? = null
        AccountFacade.registerLoginStateCallback { cached = it }
        assertEquals(false, cached)

        AccountFacade.configureState(true)
        AccountFacade.registerLoginStateCallback { cached = it }
        assertEquals(true, cached)
    }
}
